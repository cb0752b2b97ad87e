/*
 * Analytics event for task creation that adds mode, texture mode and task type to the common
 * fields. createTask fills these fields from a TaskInfo and hands the event to
 * HianalyticsReporter.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

public class CreateTaskEvent extends AnalyticsEvent {
    private String mode;
    private String textureMode;
    private String taskType;

    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mode", mode);
        map.put("textureMode", textureMode);
        map.put("taskType", taskType);

        return map;
    }


    /**
     * Does nothing when AnalyticsSwitch.disabled is set. The cost time is the end time minus the
     * start time as text; for example, start 1000 and end 1450 give "450". The status code is 0
     * only when the result code is exactly "0", so a null code gives 1.
     */
    public static void createTask(TaskInfo taskInfo) {
        if (AnalyticsSwitch.disabled) {
            return;
        } else {
            CreateTaskEvent createTaskEvent = new CreateTaskEvent();
            createTaskEvent.mode = taskInfo.getMode();
            createTaskEvent.textureMode = taskInfo.getTextureMode();
            createTaskEvent.taskType = taskInfo.getTaskType();
            createTaskEvent.setApiName("Modeling3dReconstructEngine.createTask");
            createTaskEvent.setResult(taskInfo.getResultCode());
            createTaskEvent.setCostTime(String.valueOf(taskInfo.getEndTime() - taskInfo.getStartTime()));
            createTaskEvent.setStatusCode(("0".equals(taskInfo.getResultCode())) ? 0 : 1);
            HianalyticsReporter.getInstance().reportEvent(createTaskEvent);
        }
    }
}
