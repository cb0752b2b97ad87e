/*
 * Holds the model format, texture mode and download size for a cloud task on top of CloudTaskBase,
 * each set and read through plain accessors with no checks.
 */
package com.huawei.hms.objreconstructsdk.data;

/**
 * textureMode is a boxed Integer and stays null until set; downloadSize defaults to 0.
 */
public class TaskStatusInfo extends CloudTaskBase {
    private String modelFormat;
    private Integer textureMode;
    private long downloadSize;

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }

    public void setModelFormat(String modelFormat) {
        this.modelFormat = modelFormat;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getModelFormat() {
        return modelFormat;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * Returns null when no texture mode was set, so unboxing it into an int would throw.
     */
    public Integer getTextureMode() {
        return textureMode;
    }
}
