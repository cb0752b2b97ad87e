/*
 * Response whose data carries the upload meta. The code can be given as an int, stored as its
 * decimal string, or as a string, with or without a message.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetUploadUrlResponse extends BaseTaskResponse {
    private GetUploadUrlMeta data;

    public GetUploadUrlMeta getData() {
        return this.data;
    }

    public void setData(GetUploadUrlMeta data) {
        this.data = data;
    }

    public GetUploadUrlResponse() {
    }

    public GetUploadUrlResponse(String retCode) {
        super(retCode);
    }

    public GetUploadUrlResponse(int retCode, String retMsg) {
        super(String.valueOf(retCode), retMsg);
    }

    public GetUploadUrlResponse(String retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
