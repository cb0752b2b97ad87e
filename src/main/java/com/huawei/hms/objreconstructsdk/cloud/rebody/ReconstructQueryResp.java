/*
 * The no-argument constructor leaves data unset for filling from a reply; the code-and-message
 * constructor gives a null getData.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Reply to a status query; data is null when the reply is built from a return code alone.
 */
public class ReconstructQueryResp extends BaseTaskResponse {
    private ReconstructQueryMeta data;

    public ReconstructQueryResp() {
    }

    public ReconstructQueryResp(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public ReconstructQueryMeta getData() {
        return this.data;
    }
}
