/*
 * Holds three Integer options for a reconstruction (mode, texture mode and task type), each
 * defaulting to 0, with no setters, so the values are fixed once built. Callers usually build it
 * through the nested Factory, whose setters return the factory for chaining and whose create()
 * passes all three values to the public three-argument constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructSetting {
    private final Integer mode;
    private Integer textureMode = 0;
    private Integer taskType = 0;

    private Modeling3dReconstructSetting(Integer mode) {
        this.mode = mode;
    }

    public Integer getReconstructMode() {
        return this.mode;
    }

    public Integer getTaskType() {
        return this.taskType;
    }

    public Integer getTextureMode() {
        return this.textureMode;
    }

    private Modeling3dReconstructSetting(Integer mode, Integer textureMode) {
        this.mode = mode;
        this.textureMode = textureMode;
    }

    public Modeling3dReconstructSetting(Integer mode, Integer textureMode, Integer taskType) {
        this.mode = mode;
        this.textureMode = textureMode;
        this.taskType = taskType;
    }

    public static class Factory {
        /**
         * These defaults match the outer class, so a Factory with no setter calls creates a
         * setting with mode 0, texture mode 0 and task type 0.
         */
        private Integer mode = 0;
        private Integer taskType = 0;
        private Integer textureMode = 0;

        public Modeling3dReconstructSetting create() {
            return new Modeling3dReconstructSetting(this.mode, this.textureMode, this.taskType);
        }

        public Factory setReconstructMode(Integer mode) {
            this.mode = mode;
            return this;
        }

        public Factory setTaskType(Integer taskType) {
            this.taskType = taskType;
            return this;
        }

        public Factory setTextureMode(Integer textureMode) {
            this.textureMode = textureMode;
            return this;
        }
    }
}
