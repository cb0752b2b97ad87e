package com.huawei.hms.objreconstructsdk.data;

/**
 * status is a boxed Integer and stays null until set; createTime defaults to 0.
 */
public class TaskStatusInfo extends CloudTaskBase {
    private String sourceTaskId;
    private Integer status;
    private long createTime;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSourceTaskId(String sourceTaskId) {
        this.sourceTaskId = sourceTaskId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSourceTaskId() {
        return sourceTaskId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getStatus() {
        return status;
    }
}
