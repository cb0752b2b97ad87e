/*
 * Payload that holds a task id and a long block size, which stays 0 until it is set.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetTaskIdResult {
    private long blockSize;
    private String taskId;

    public long getBlockSize() {
        return this.blockSize;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
