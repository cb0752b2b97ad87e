/*
 * Response base that carries a string return code and message; callers such as the task utilities
 * treat retCode "0" as success. The int overloads of the constructor and setter store the code as
 * its decimal string, so 0 becomes "0" and matches string comparisons.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class BaseTaskResponse {
    private String retCode;
    private String retMsg;

    public BaseTaskResponse(String retCode) {
        this.retCode = retCode;
    }

    public BaseTaskResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public BaseTaskResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public BaseTaskResponse() {
    }
}
