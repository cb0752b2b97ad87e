/*
 * Reports one analytics event for setting or querying a task's restriction status, carrying the
 * status as the only extra parameter; with analytics switched off nothing is sent.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

public class TaskRestrictionEvent extends AnalyticsEvent {
    private String restrictStatus;

    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("restrictStatus", restrictStatus);
        return extraParams;
    }

    public static void report(TaskStatus state, int apiPath) {
        if (AnalyticsSwitch.disabled) {
            return;
        }
        TaskRestrictionEvent event = new TaskRestrictionEvent();
        // apiPath 1 names the set call; every other value, including 0, names the query call.
        if (apiPath == 1) {
            event.setApiName("Modeling3dReconstructTaskUtils.setTaskRestrictionStatus");
        } else {
            event.setApiName("Modeling3dReconstructTaskUtils.queryTaskRestrictionStatus");
        }

        event.restrictStatus = String.valueOf(state.getStatus());
        event.setResult(state.getResultCode());
        // Cost time is end minus start, so 500 and 800 give "300".
        event.setCostTime(String.valueOf(state.getEndTime() - state.getStartTime()));
        // Status code 0 only when the result code is "0"; any other value gives 1.
        event.setStatusCode(!"0".equals(state.getResultCode()) ? 1 : 0);
        HianalyticsReporter.getInstance().reportEvent(event);
    }
}
