/*
 * Response with only the base return code and message fields.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class DeleteUploadFileResponse extends BaseTaskResponse {
    public DeleteUploadFileResponse() {
    }

    public DeleteUploadFileResponse(String retCode) {
        super(retCode);
    }
}
