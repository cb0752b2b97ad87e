package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;

/**
 * Mutable holder for the upload or download task that one WorkHandler runs. Setters store values
 * as given, with no validation, so null and out-of-range values pass straight through.
 */
public class ReconstructTask {
    private Modeling3dReconstructDownloadConfig config;
    private String cacheDir;
    private String downloadUrl;
    private long blockSize;
    private String fileSavePath;
    private String taskId;
    /**
     * Kept separately from progress: setting progress to any value does not mark the task
     * cancelled, and setCancelled does not change progress.
     */
    private boolean cancelled;
    /**
     * The stage the task has reached, as WorkHandler numbers them. Starts at 0; this class never
     * changes it on its own.
     */
    private int status;
    private String downloadFilePath;
    /**
     * Defaults to 0 until setProgress is called; no range is enforced here.
     */
    private int progress = 0;
    private String filePath;
    private String zipPath;
    private TaskDetail uploadFileInfo;
    private TaskStatusInfo downloadInfo;

    public Modeling3dReconstructDownloadConfig getConfig() {
        return this.config;
    }

    public TaskStatusInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public void setConfig(Modeling3dReconstructDownloadConfig config) {
        this.config = config;
    }

    public void setDownloadInfo(TaskStatusInfo taskStatusInfo) {
        this.downloadInfo = taskStatusInfo;
    }

    public int getProgress() {
        return this.progress;
    }

    public TaskDetail getUploadFileInfo() {
        return this.uploadFileInfo;
    }

    public void setUploadFileInfo(TaskDetail taskDetail) {
        this.uploadFileInfo = taskDetail;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    // The value is accepted but not stored.
    public void setReserved(int reserved) {
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getDownloadFilePath() {
        return this.downloadFilePath;
    }

    public long getBlockSize() {
        return this.blockSize;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getCacheDir() {
        return this.cacheDir;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getZipPath() {
        return this.zipPath;
    }
}
