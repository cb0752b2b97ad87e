/*
 * Value object passed to upload listeners that pairs a task id with whether the upload completed.
 * Both fields are mutable, and the no-argument constructor leaves them null and false.
 */
package com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructUploadResult {
    private boolean isComplete;
    private String taskId;

    public String getTaskId() {
        return this.taskId;
    }

    public boolean isComplete() {
        return this.isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Modeling3dReconstructUploadResult(String taskId, boolean isComplete) {
        this.taskId = taskId;
        this.isComplete = isComplete;
    }

    public Modeling3dReconstructUploadResult() {
    }
}
