/*
 * Stand-in for the network kit's RequestBody: a body that streams itself into the request.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
