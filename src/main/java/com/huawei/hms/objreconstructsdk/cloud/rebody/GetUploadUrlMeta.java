/*
 * Response payload that holds a task id and a meta string, which this code passes along without
 * reading its contents.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetUploadUrlMeta {
    private String meta;
    private String taskId;

    public String getMeta() {
        return this.meta;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
