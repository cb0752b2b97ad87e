/*
 * Holds the texture mode for a model preview, which the Factory sets to 0 by default. When the
 * engine gets a config, it sends this mode with the preview URL request and adds the HTML URL to
 * the preview screen's intent.
 */
package com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructPreviewConfig
{
    private Integer textureMode;

    public Modeling3dReconstructPreviewConfig(Integer textureMode) {
        this.textureMode = textureMode;
    }

    public Integer getTextureMode() {
        return textureMode;
    }

    public static class Factory {

        private Integer textureMode = 0;

        public Modeling3dReconstructPreviewConfig create() {
            return new Modeling3dReconstructPreviewConfig(textureMode);
        }

        public Factory setTextureMode(Integer textureMode) {
            this.textureMode = textureMode;
            return this;
        }
    }
}
