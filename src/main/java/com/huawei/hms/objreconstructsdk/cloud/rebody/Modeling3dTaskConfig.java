/*
 * Task configuration with a boxed mode and texture mode. Both are null until set, except that the
 * one-argument constructor sets the mode alone; unlike Modeling3dReconstructSetting, neither
 * defaults to 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class Modeling3dTaskConfig {
    private Integer mode;
    private Integer textureMode;

    public Integer getMode() {
        return this.mode;
    }

    public Integer getTextureMode() {
        return this.textureMode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }

    public Modeling3dTaskConfig() {
    }

    public Modeling3dTaskConfig(Integer mode) {
        this.mode = mode;
    }
}
