package com.huawei.hms.objreconstructsdk.data;

/**
 * 任务详细信息
 */
public class TaskDetail extends CloudTaskBase {

    /**
     * 上传图片数量
     */
    private int fileNum;

    /**
     * 图片类型
     */
    private String fileType;

    /**
     * 分辨率，高*宽
     */
    private String resolution;

    /**
     * 上传状态：到达的步骤
     */
    private int step;

    /**
     * 上传文件总大小
     */
    private long fileSize;

    /**
     * 分片数
     */
    private int splitCount;

    /**
     * 分片大小
     */
    private long splitSize;

    /**
     * 设置上传图片数量
     *
     * @param fileNum 上传图片数量
     */
    public void setFileNum(int fileNum) {
        // Stored as given. This class does no range check.
        this.fileNum = fileNum;
    }

    /**
     * 设置图片类型
     *
     * @param fileType 图片类型
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 设置分辨率
     *
     * @param resolution 分辨率
     */
    public void setResolution(String resolution) {
        // resolution stays null until this setter is called.
        this.resolution = resolution;
    }

    /**
     * 获取上传文件总大小
     *
     * @return 上传文件总大小
     */
    public long getFileSize() {
        // fileSize, step, splitCount and splitSize read 0 until their setters are called.
        return fileSize;
    }

    /**
     * 获取上传图片数量
     *
     * @return 上传图片数量
     */
    public int getFileNum() {
        return fileNum;
    }

    /**
     * 获取图片类型
     *
     * @return 图片类型
     */
    public String getFileType() {
        // Null unless setFileType was called.
        return fileType;
    }

    /**
     * 获取分辨率
     *
     * @return 分辨率
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * Get the splitCount
     *
     * @return int
     */
    public int getSplitCount() {
        return splitCount;
    }

    /**
     * Get the splitSize
     *
     * @return long
     */
    public long getSplitSize() {
        return splitSize;
    }

    /**
     * Get the step
     *
     * @return int
     */
    public int getStep() {
        return step;
    }

    /**
     * Set the splitCount
     *
     * @param splitCount int
     */
    public void setSplitCount(int splitCount) {
        this.splitCount = splitCount;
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
     * Set the splitSize
     *
     * @param splitSize long
     */
    public void setSplitSize(long splitSize) {
        this.splitSize = splitSize;
    }

    /**
     * Set the step
     *
     * @param step int
     */
    public void setStep(int step) {
        this.step = step;
    }
}
