/*
 * Preview request that adds an Integer texture mode to the base task id and type.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class PreviewUrlRequest extends BaseTaskRequest {
    private Integer textureMode;

    public PreviewUrlRequest(String taskId) {
        super(taskId);
    }

    /**
     * This overload leaves the base task type at 0. The three-argument form sets the type, and its
     * taskType must not be null because the base unboxes it.
     */
    public PreviewUrlRequest(String taskId, Integer textureMode) {
        super(taskId);
        this.textureMode = textureMode;
    }

    public PreviewUrlRequest(String taskId, Integer taskType, Integer textureMode) {
        super(taskId, taskType);
        this.textureMode = textureMode;
    }

    public Integer getTextureMode() {
        return this.textureMode;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }
}
