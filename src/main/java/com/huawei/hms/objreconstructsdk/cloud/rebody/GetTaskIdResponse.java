/*
 * Response whose data holds the returned task id and block size. The code can be given as an int
 * or a string, with or without a message, and int codes are stored as their decimal string.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetTaskIdResponse extends BaseTaskResponse {
    private GetTaskIdResult data;

    public GetTaskIdResult getData() {
        return this.data;
    }

    public void setData(GetTaskIdResult data) {
        this.data = data;
    }

    public GetTaskIdResponse() {
    }

    public GetTaskIdResponse(int retCode) {
        super(String.valueOf(retCode));
    }

    public GetTaskIdResponse(int retCode, String retMsg) {
        super(String.valueOf(retCode), retMsg);
    }

    public GetTaskIdResponse(String retCode) {
        super(retCode);
    }

    public GetTaskIdResponse(String retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
