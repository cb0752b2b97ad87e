/*
 * Immutable holder built for one upload. The constructor stores the three values as given, with no
 * null checks, and the getters return the same references, so the TaskDetail is shared with
 * whoever built this object.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import com.huawei.hms.objreconstructsdk.data.TaskDetail;

/**
 * What one upload needs: the task id, the folder of images and the upload report.
 */
public class UploadTaskContent {
    private final String taskId;
    private final String filePath;
    private final TaskDetail uploadFileInfo;

    public UploadTaskContent(String taskId, String filePath, TaskDetail uploadFileInfo) {
        this.taskId = taskId;
        this.filePath = filePath;
        this.uploadFileInfo = uploadFileInfo;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public TaskDetail getUploadFileInfo() {
        return this.uploadFileInfo;
    }
}
