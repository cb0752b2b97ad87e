/*
 * Response whose data is a PreviewUrlBean, null until setData is called; int codes are stored as
 * their decimal string.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class PreviewUrlResponse extends BaseTaskResponse {
    private PreviewUrlBean data;

    public PreviewUrlBean getData() {
        return this.data;
    }

    public void setData(PreviewUrlBean data) {
        this.data = data;
    }

    public PreviewUrlResponse() {
    }

    public PreviewUrlResponse(String retCode) {
        super(retCode);
    }

    public PreviewUrlResponse(int retCode, String retMsg) {
        super(String.valueOf(retCode), retMsg);
    }
}
