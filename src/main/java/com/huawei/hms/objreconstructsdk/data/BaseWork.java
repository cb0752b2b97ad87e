package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;

/**
 * Shared state and error reporting for upload, download and delete work. task must be set before
 * any notify or save method runs.
 */
public class BaseWork {
    protected Context context;
    protected Modeling3dReconstructDownloadListener downloadListener;

    protected Modeling3dReconstructUploadListener uploadListener;

    protected WorkHandler.FileDownloadCallback downloadCallback;

    protected WorkHandler.FileUploadCallback uploadCallback;

    protected ReconstructTask task;

    protected TaskRecord taskRecord;

    /**
     * The application instance must already be initialized before any work object is built.
     */
    public BaseWork() {
        context = ReconstructApplication.getInstance().getAppContext();
    }

    /**
     * Records are keyed by the task id. When the database is not ready, the status is silently not
     * saved.
     */
    protected void saveStatus(int status) {
        // 本地保存
        // 如果数据库初始化成功
        if(TaskDatabase.isDatabaseReady()) {
            taskRecord = TaskDatabase.queryTask(task.getTaskId());
            // 根据ID检索没有的话 是首次写入 创建数据对象
            if (taskRecord == null) {
                taskRecord = new TaskRecord();
                taskRecord.setTaskId(task.getTaskId());
            }
            // 设置模型状态
            taskRecord.setTaskStatus(status);
            // 将该数据写入数据库
            TaskDatabase.saveTask(taskRecord);
        }
    }

    protected void notifyDownloadError(String taskId, int code) {
        if (downloadListener != null) {
            downloadListener.onError(taskId, code, ErrorMessages.getMessage(code));
        }

        if (downloadCallback != null) {
            downloadCallback.downloadFileFail(taskId);
        }

        // The error code goes into the download record so the report carries it. This runs even
        // when no listener is set.
        task.getDownloadInfo().setResultCode(String.valueOf(code));
        task.getDownloadInfo().setEndTime(System.currentTimeMillis());
        DownloadModelEvent.reportDownload(task.getDownloadInfo());
    }

    protected void notifyUploadError(String taskId, int code) {
        if (uploadListener != null) {
            uploadListener.onError(taskId, code, ErrorMessages.getMessage(code));
        }

        if (uploadCallback != null) {
            uploadCallback.uploadFileFail(taskId);
        }

        // Upload failures are reported through the task's upload record.
        task.getUploadFileInfo().setResultCode(String.valueOf(code));
        task.getUploadFileInfo().setEndTime(System.currentTimeMillis());
        UploadFileEvent.report(task.getUploadFileInfo());
    }
}
