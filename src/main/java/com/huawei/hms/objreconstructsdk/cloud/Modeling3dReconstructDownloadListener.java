package com.huawei.hms.objreconstructsdk.cloud;

/**
 * A callback for download status
 */
public interface Modeling3dReconstructDownloadListener
{
    /**
     * Returns the current download progress.
     *
     * @param taskId DownloadTask ID
     * @param progress Downloading progress
     * @param obj Customized object
     */
    void onDownloadProgress(String taskId, double progress, Object obj);

    /**
     * Returns the result of the download task.
     *
     * @param taskId Task ID
     * @param result DownloadTask result
     * @param obj Customized object
     */
    void onResult(String taskId, Modeling3dReconstructDownloadResult result, Object obj);

    /**
     * Notifies you that the download task is failed.
     *
     * @param taskId Task ID
     * @param errorCode Error code
     * @param errorMessage Error
     */
    void onError(String taskId, int errorCode, String errorMessage);
}
