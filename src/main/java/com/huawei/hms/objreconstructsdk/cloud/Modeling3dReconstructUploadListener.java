/*
 * Receives an upload's errors, progress and final result, each keyed by its task id.
 */
package com.huawei.hms.objreconstructsdk.cloud;

public interface Modeling3dReconstructUploadListener {
    void onError(String taskId, int errorCode, String message);

    void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext);

    void onUploadProgress(String taskId, double progress, Object ext);
}
