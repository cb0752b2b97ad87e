package com.huawei.hms.objreconstructsdk.data;

/**
 * 任务结果实体类
 */
public class TaskResult extends CloudTaskBase {

    /**
     * 任务状态
     */
    private int status;

    /**
     * 设置任务状态
     *
     * @param status 任务状态
     */
    public void setStatus(int status) {
        // Stored as given, with no range check.
        this.status = status;
    }

    /**
     * 获取任务状态
     *
     * @return 任务状态
     */
    public int getStatus() {
        return status;
    }
}
