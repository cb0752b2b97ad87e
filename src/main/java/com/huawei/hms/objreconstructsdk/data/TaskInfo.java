package com.huawei.hms.objreconstructsdk.data;

/**
 * The source task id is fixed at construction. The result URL and path stay null until set.
 */
public class TaskInfo extends CloudTaskBase {
    private String sourceTaskId;
    private String resultUrl;
    private String resultPath;

    public TaskInfo(String taskId) {
        sourceTaskId = taskId;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getSourceTaskId() {
        return sourceTaskId;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getResultPath() {
        return resultPath;
    }
}
