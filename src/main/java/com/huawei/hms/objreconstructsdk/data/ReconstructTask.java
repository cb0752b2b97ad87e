package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;

/**
 * Mutable holder for one download task. Setters store values as given, with no validation, so null
 * and out-of-range values pass straight through.
 */
public class ReconstructTask {
    private Modeling3dReconstructDownloadConfig config;
    private String url;
    private String cachePath;
    private long totalSize;
    private String md5;
    private String savePath;
    /**
     * Kept separately from progress: setting progress to any value does not mark the task
     * finished, and setFinished does not change progress.
     */
    private boolean finished;
    /**
     * Starts at 0. This class never increments or caps it; callers must do both.
     */
    private int retryCount;
    private String version;
    /**
     * Defaults to 0 until setProgress is called; no range is enforced here.
     */
    private int progress = 0;
    private String taskId;
    private String fileName;
    private String zipPath;
    private TaskDetail listener;
    private TaskStatusInfo state;

    public Modeling3dReconstructDownloadConfig getConfig() {
        return this.config;
    }

    public TaskStatusInfo getState() {
        return this.state;
    }

    public void setConfig(Modeling3dReconstructDownloadConfig config_) {
        this.config = config_;
    }

    public void setState(TaskStatusInfo taskStatusInfo) {
        this.state = taskStatusInfo;
    }

    public int getProgress() {
        return this.progress;
    }

    public TaskDetail getListener() {
        return this.listener;
    }

    public void setListener(TaskDetail taskDetail) {
        this.listener = taskDetail;
    }

    public String getMd5() {
        return this.md5;
    }

    // The value is accepted but not stored.
    public void setReserved(int reserved) {
    }

    public void setUrl(String url_) {
        this.url = url_;
    }

    public void setCachePath(String cachePath_) {
        this.cachePath = cachePath_;
    }

    public void setTaskId(String taskId_) {
        this.taskId = taskId_;
    }

    public void setProgress(int progress_) {
        this.progress = progress_;
    }

    public void setVersion(String version_) {
        this.version = version_;
    }

    public void setMd5(String md5_) {
        this.md5 = md5_;
    }

    public void setTotalSize(long totalSize_) {
        this.totalSize = totalSize_;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFinished(boolean finished_) {
        this.finished = finished_;
    }

    public void setSavePath(String savePath_) {
        this.savePath = savePath_;
    }

    public String getVersion() {
        return this.version;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount_) {
        this.retryCount = retryCount_;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCachePath() {
        return this.cachePath;
    }

    public void setZipPath(String zipPath_) {
        this.zipPath = zipPath_;
    }

    public String getZipFilePath() {
        return this.zipPath;
    }
}
