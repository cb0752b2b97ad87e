/*
 * Both optional fields are assigned only through setters and are never read back in this class, so
 * an unset value stays null. BaseTaskRequest holds the task id and type.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Request for the download URL of a task's model in a format and texture mode; both may stay
 * null, which asks for the service's default.
 */
public class QueryModelUrlRequest extends BaseTaskRequest {
    private String fileFormat;
    private Integer textureMode;

    public QueryModelUrlRequest(String taskId, Integer taskType) {
        super(taskId, taskType);
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }
}
