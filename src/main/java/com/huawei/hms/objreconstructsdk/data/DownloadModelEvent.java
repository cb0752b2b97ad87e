/*
 * Analytics event for a model download that adds the download size, model format and texture mode
 * to the common fields. reportDownload copies these values from a TaskStatusInfo and passes the
 * event to HianalyticsReporter.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;

import java.util.LinkedHashMap;

public class DownloadModelEvent extends AnalyticsEvent {
    private String downloadSize;
    private String format;
    private String textureMode;

    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("downloadSize", downloadSize);
        map.put("format", format);
        map.put("textureMode", textureMode);

        return map;
    }


    /**
     * Skipped entirely when analytics is disabled. The cost time is the end time minus the start
     * time, and the status code is 0 only for the result code "0". The download size and texture
     * mode are sent as their String.valueOf text.
     */
    public static void reportDownload(TaskStatusInfo result) {
        if (AnalyticsSwitch.disabled) {
            return;
        } else {
            DownloadModelEvent downloadModelEvent = new DownloadModelEvent();
            downloadModelEvent.setApiName("Modeling3dReconstructEngine.downloadModel");
            downloadModelEvent.downloadSize = String.valueOf(result.getDownloadSize());
            downloadModelEvent.format = result.getModelFormat();
            downloadModelEvent.setResult(result.getResultCode());
            downloadModelEvent.setCostTime(String.valueOf(result.getEndTime() - result.getStartTime()));
            downloadModelEvent.textureMode = String.valueOf(result.getTextureMode());
            downloadModelEvent.setStatusCode(("0".equals(result.getResultCode())) ? 0 : 1);
            HianalyticsReporter.getInstance().reportEvent(downloadModelEvent);
        }
    }
}
