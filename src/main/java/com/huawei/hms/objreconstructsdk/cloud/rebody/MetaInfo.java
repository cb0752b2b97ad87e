/*
 * Nothing in the class assigns its fields, so each getter returns null unless they are filled from
 * outside it.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import java.util.Map;

/**
 * How to upload one block, parsed from the meta string of GetUploadUrlMeta: the HTTP method (PUT
 * or POST), the URL and the headers to send.
 */
public class MetaInfo {
    private String method;
    private String url;
    private Map<String, String> headers;

    public String getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
