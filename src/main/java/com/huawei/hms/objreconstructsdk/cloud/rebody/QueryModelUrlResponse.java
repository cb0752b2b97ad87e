/*
 * The no-argument constructor leaves data unset for filling from a reply; the code-and-message
 * constructor builds a failure reply whose getData is null.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Reply with the model's download URL; data is null when the reply is built from a return code
 * alone.
 */
public class QueryModelUrlResponse extends BaseTaskResponse {
    private QueryModelUrlMeta data;

    public QueryModelUrlResponse() {
    }

    public QueryModelUrlResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public QueryModelUrlMeta getData() {
        return this.data;
    }
}
