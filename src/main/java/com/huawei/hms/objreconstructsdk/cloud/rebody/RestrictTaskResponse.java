/*
 * Carries only BaseTaskResponse's code and message, left unset by one constructor and given by the
 * other.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Reply to setting a task's restrict flag.
 */
public class RestrictTaskResponse extends BaseTaskResponse {
    public RestrictTaskResponse() {
    }

    public RestrictTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }
}
