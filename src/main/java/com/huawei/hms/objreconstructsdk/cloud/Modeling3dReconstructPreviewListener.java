package com.huawei.hms.objreconstructsdk.cloud;

/**
 * 3D model preview Listener.
 */
public interface Modeling3dReconstructPreviewListener
{
    /**
     * Called back when the preview succeeds
     *
     * @param taskId Task ID
     * @param obj Customized object
     */
    void onResult(String taskId, Object obj);

    /**
     * Called back when the preview fails
     *
     * @param taskId Task ID
     * @param errorCode Error code
     * @param errorMessage Error Message
     */
    void onError(String taskId, int errorCode, String errorMessage);
}
