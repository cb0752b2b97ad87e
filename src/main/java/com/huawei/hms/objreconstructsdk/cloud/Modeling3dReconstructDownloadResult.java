/*
 * Carries the outcome of a download for one task: its ID and whether the download finished. Both
 * are set in the constructor and can be changed afterwards through setters.
 */
package com.huawei.hms.objreconstructsdk.cloud;

public class Modeling3dReconstructDownloadResult
{
    private String taskId;

    private boolean isComplete;

    public Modeling3dReconstructDownloadResult(String taskId, boolean isComplete) {
        this.taskId = taskId;
        this.isComplete = isComplete;
    }

    public String getTaskId() {
        return taskId;
    }
    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
