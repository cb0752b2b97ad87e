/*
 * Model URL query payload that holds a task id, a result URL and an Integer restrict flag, each
 * null until set. Because the flag is boxed, a missing value stays null rather than becoming 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class QueryModelUrlMeta {
    private Integer restrictFlag;
    private String resultUrl;
    private String taskId;

    public Integer getRestrictFlag() {
        return this.restrictFlag;
    }

    public String getResultUrl() {
        return this.resultUrl;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setRestrictFlag(Integer restrictFlag) {
        this.restrictFlag = restrictFlag;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
