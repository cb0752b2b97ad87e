/*
 * Stand-in for the network kit's Response: status code, the body of a 2xx answer and the error
 * body of any other.
 */
package com.huawei.hms.network.httpclient;

public class Response<T> {
    private final int code;
    private final T body;
    private final ResponseBody errorBody;

    Response(int code, T body, ResponseBody errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
