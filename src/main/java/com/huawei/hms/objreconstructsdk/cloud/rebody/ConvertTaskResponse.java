/*
 * Conversion response with no extra fields; the int constructor stores the code as its decimal
 * string.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class ConvertTaskResponse extends BaseTaskResponse {
    public ConvertTaskResponse() {
    }

    public ConvertTaskResponse(String retCode) {
        super(retCode);
    }

    public ConvertTaskResponse(int retCode, String retMsg) {
        super(String.valueOf(retCode), retMsg);
    }
}
