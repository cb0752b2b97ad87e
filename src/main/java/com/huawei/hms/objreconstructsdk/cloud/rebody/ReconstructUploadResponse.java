/*
 * Carries only BaseTaskResponse's code and message, left unset by one constructor and given by the
 * other.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Reply to the request that ends an upload.
 */
public class ReconstructUploadResponse extends BaseTaskResponse {
    public ReconstructUploadResponse() {
    }

    public ReconstructUploadResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
