/*
 * Builds and sends one analytics event for a preview call from a TaskProgress, unless analytics is
 * switched off. The texture mode travels as the only extra parameter.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

/**
 * 预览上报
 */
public class PreviewModelEvent extends AnalyticsEvent {
    private String textureMode;

    /**
     * A fresh map per call holding only textureMode, which is null until report sets it.
     */
    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("textureMode", textureMode);
        return extraParams;
    }

    /**
     * 上报
     *
     * @param taskProgress 进度
     */
    public static void report(TaskProgress taskProgress) {
        if (AnalyticsSwitch.disabled) {
            return;
        }
        PreviewModelEvent event = new PreviewModelEvent();
        event.setApiName("Modeling3dReconstructEngine.previewModel");
        event.setResult(taskProgress.getResultCode());
        // Cost time is end minus start as a decimal string; 1200 and 1500 give "300".
        event.setCostTime(String.valueOf(taskProgress.getEndTime() - taskProgress.getStartTime()));
        event.textureMode = String.valueOf(taskProgress.getTextureMode());
        // Only a result code of exactly "0" gives status code 0. Any other value, including null,
        // gives 1.
        event.setStatusCode(!"0".equals(taskProgress.getResultCode()) ? 1 : 0);
        HianalyticsReporter.getInstance().reportEvent(event);
    }
}
