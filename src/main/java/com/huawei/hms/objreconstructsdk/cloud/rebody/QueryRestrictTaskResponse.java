/*
 * The no-argument constructor leaves data unset for filling from a reply; the code-and-message
 * constructor builds a failure reply whose getData is null.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Reply with a task's restrict flag; data is null when the reply is built from a return code
 * alone.
 */
public class QueryRestrictTaskResponse extends BaseTaskResponse {
    private TaskRestrictInfo data;

    public QueryRestrictTaskResponse() {
    }

    public QueryRestrictTaskResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public TaskRestrictInfo getData() {
        return this.data;
    }
}
