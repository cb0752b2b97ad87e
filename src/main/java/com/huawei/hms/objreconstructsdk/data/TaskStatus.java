package com.huawei.hms.objreconstructsdk.data;

/**
 * 任务状态实体类
 */
public class TaskStatus extends CloudTaskBase {

    /**
     * 任务进度
     */
    private int status;

    /**
     * 设置任务进度
     *
     * @param status 任务进度
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取任务进度
     *
     * @return 任务进度
     */
    public int getStatus() {
        return status;
    }

}
