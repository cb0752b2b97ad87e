package com.huawei.hms.objreconstructsdk.data;

/**
 * 任务详细信息
 */
public class TaskDetail extends CloudTaskBase {

    /**
     * 任务状态
     */
    private int status;

    /**
     * 任务失败信息
     */
    private String errorMessage;

    /**
     * obj模型地址
     */
    private String modelUrl;

    /**
     * 生成的obj模型数量
     */
    private int fileCount;

    /**
     * 生成的obj模型总大小
     */
    private long fileSize;

    /**
     * 模型生成的重试次数
     */
    private int retryCount;

    /**
     * 上次模型生成的时间戳
     */
    private long lastModified;

    /**
     * 设置任务状态
     *
     * @param status 任务状态
     */
    public void setStatus(int status) {
        // Stored as given. This class does no range check.
        this.status = status;
    }

    /**
     * 设置任务失败信息
     *
     * @param errorMessage 任务失败信息
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 设置文件地址
     *
     * @param modelUrl 文件地址
     */
    public void setModelUrl(String modelUrl) {
        // modelUrl stays null until this setter is called.
        this.modelUrl = modelUrl;
    }

    /**
     * 获取模型文件大小
     *
     * @return 模型文件大小
     */
    public long getFileSize() {
        // fileSize, fileCount, retryCount and lastModified read 0 until their setters are called.
        return fileSize;
    }

    /**
     * 获取任务状态
     *
     * @return 任务状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取任务失败信息
     *
     * @return 任务失败信息
     */
    public String getErrorMessage() {
        // Null unless setErrorMessage was called.
        return errorMessage;
    }

    /**
     * 获取模型文件地址
     *
     * @return 模型文件地址
     */
    public String getModelUrl() {
        return modelUrl;
    }

    /**
     * Get the retryCount
     *
     * @return int
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Get the lastModified
     *
     * @return long
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Get the fileCount
     *
     * @return int
     */
    public int getFileCount() {
        return fileCount;
    }

    /**
     * Set the retryCount
     *
     * @param retryCount int
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Set the fileSize
     *
     * @param fileSize long
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Set the lastModified
     *
     * @param lastModified long
     */
    public void setLastModified(long lastModified) {
        // Stored as given. It is not compared with startTime or endTime.
        this.lastModified = lastModified;
    }

    /**
     * Set the fileCount
     *
     * @param fileCount int
     */
    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
