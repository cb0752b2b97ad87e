/*
 * Delete response that adds nothing to the base; an int code is stored as its decimal string.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class DeleteTaskResponse extends BaseTaskResponse {
    public DeleteTaskResponse() {
    }

    public DeleteTaskResponse(String retCode) {
        super(retCode);
    }

    public DeleteTaskResponse(int retCode, String retMsg) {
        super(String.valueOf(retCode), retMsg);
    }
}
