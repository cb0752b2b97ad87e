/*
 * Task request that adds a file format string to the task id and type; the format stays null until
 * setFileFormat is called.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class ConvertTaskRequest extends BaseTaskRequest {
    private String fileFormat;

    public ConvertTaskRequest(String taskId) {
        super(taskId);
    }

    public ConvertTaskRequest(String taskId, Integer taskType) {
        super(taskId, taskType);
    }

    public String getFileFormat() {
        return this.fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }
}
