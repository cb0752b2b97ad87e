/*
 * Holds one row of the reconstruct table: file path, task id, block size and task status.
 * TaskDatabase fills it from a cursor and turns it back into column values when saving. It has
 * only plain getters and setters, with no validation.
 */
package com.huawei.hms.objreconstructsdk.data;

public class TaskRecord {
    private String filePath;

    private String taskId;

    private long blockSize;

    private int taskStatus;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    public long getBlockSize() {
        return this.blockSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
