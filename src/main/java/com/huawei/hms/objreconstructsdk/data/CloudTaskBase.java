package com.huawei.hms.objreconstructsdk.data;

/**
 * 云侧任务信息的父类
 */
public class CloudTaskBase {
    /**
     * 结果码，"0"表示成功
     */
    protected String resultCode;

    /**
     * 任务开始时间
     */
    protected long startTime;

    /**
     * 任务结束时间
     */
    protected long endTime;

    /**
     * 获取任务结束时间
     *
     * @return 任务结束时间
     */
    public long getEndTime() {
        // Times are stored as plain long values. No unit conversion is done, and nothing checks
        // that endTime follows startTime.
        return endTime;
    }

    /**
     * 设置任务开始时间
     *
     * @param startTime 任务开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取任务开始时间
     *
     * @return 任务开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置任务结束时间
     *
     * @param endTime 任务结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取结果码
     *
     * @return 结果码
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * 设置结果码
     *
     * @param resultCode 结果码
     */
    public void setResultCode(String resultCode) {
        // Stored as given. Null is accepted here.
        this.resultCode = resultCode;
    }
}
