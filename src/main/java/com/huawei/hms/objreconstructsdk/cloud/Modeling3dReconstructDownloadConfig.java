/*
 * Holds the two choices for a model download, a file format and a texture mode, fixed at
 * construction with no setters. The nested Factory starts from OBJ and texture mode 0, takes
 * chained setters and builds the config with create(). The values are not checked here; the
 * engine's download call checks them when the download is requested.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * 3D Modeling download config
 */
public class Modeling3dReconstructDownloadConfig
{
    private final String fileFormat;

    private Integer textureMode;

    /**
     * ModelingConfig
     *
     * @param fileFormat modelFormat
     * @param textureMode textureMode
     */
    public Modeling3dReconstructDownloadConfig(String fileFormat, Integer textureMode) {
        this.fileFormat = fileFormat;
        this.textureMode = textureMode;
    }

    public String getModelFormat() {
        return fileFormat;
    }

    public Integer getTextureMode() {
        return textureMode;
    }

    public static class Factory {

        private String modelFormat = "OBJ";

        private Integer textureMode = 0;

        public Modeling3dReconstructDownloadConfig create() {
            return new Modeling3dReconstructDownloadConfig(modelFormat, textureMode);
        }

        /**
         * Returns this factory so that calls can be chained; the engine's download call later
         * accepts only OBJ, GLTF or FBX, in exactly that case.
         */
        public Factory setModelFormat(String modelFormat) {
            this.modelFormat = modelFormat;
            return this;
        }

        public Factory setTextureMode(Integer textureMode) {
            this.textureMode = textureMode;
            return this;
        }
    }
}
