/*
 * Reports one analytics event for a task query from a TaskResult, with the task status as the only
 * extra parameter; nothing is sent while analytics is switched off.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

public class QueryTaskEvent extends AnalyticsEvent {
    private String status;

    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("status", status);
        return extraParams;
    }

    /**
     * The status goes into the extra parameters. Status code 0 only when the result code is "0".
     */
    public static void report(TaskResult state) {
        // Returns before building the event, so no field of state is read.
        if (AnalyticsSwitch.disabled) {
            return;
        }
        QueryTaskEvent event = new QueryTaskEvent();
        event.setApiName("Modeling3dReconstructTaskUtils.queryTask");
        event.status = String.valueOf(state.getStatus());
        event.setResult(state.getResultCode());
        // Cost time is end minus start; a start of 100 and an end of 340 give "240".
        event.setCostTime(String.valueOf(state.getEndTime() - state.getStartTime()));
        event.setStatusCode(!"0".equals(state.getResultCode()) ? 1 : 0);
        HianalyticsReporter.getInstance().reportEvent(event);
    }
}
