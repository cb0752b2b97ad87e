package com.huawei.hms.objreconstructsdk.data;

/**
 * The reconstruct mode is fixed at construction. The task type and texture mode stay null until
 * set.
 */
public class TaskInfo extends CloudTaskBase {
    private String mode;
    private String taskType;
    private String textureMode;

    public TaskInfo(String mode) {
        this.mode = mode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTextureMode(String textureMode) {
        this.textureMode = textureMode;
    }

    public String getMode() {
        return mode;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTextureMode() {
        return textureMode;
    }
}
