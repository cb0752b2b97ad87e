package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Request that ends an upload, so that the service joins the blocks and starts reconstructing.
 */
public class ReconstructUploadRequest extends BaseTaskRequest {
}
