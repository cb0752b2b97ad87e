/*
 * Groups the values a download uses: a task id, a save path, task status info and an optional
 * download config. The three-argument constructor fills all of them except config, which stays
 * null until setConfig is called. The no-argument constructor leaves every field null so that
 * setters can fill them.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.data.TaskStatusInfo;

public class DownloadTaskContent {
    private Modeling3dReconstructDownloadConfig config;
    private TaskStatusInfo downloadInfo;
    private String fileSavePath;
    private String taskId;

    /**
     * The references are stored as given, so downloadInfo is the same object the caller holds, not
     * a copy.
     */
    public DownloadTaskContent(String taskId, String fileSavePath, TaskStatusInfo downloadInfo) {
        this.taskId = taskId;
        this.fileSavePath = fileSavePath;
        this.downloadInfo = downloadInfo;
    }

    public Modeling3dReconstructDownloadConfig getConfig() {
        return this.config;
    }

    public TaskStatusInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setConfig(Modeling3dReconstructDownloadConfig config) {
        this.config = config;
    }

    public void setDownloadInfo(TaskStatusInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public DownloadTaskContent() {
    }
}
