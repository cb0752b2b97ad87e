/*
 * Stand-in for the network kit's Submit: one HTTP call over the JDK's HttpURLConnection. execute()
 * blocks, enqueue() runs it on a background thread, and cancel() disconnects a call that is
 * running, so that execute() ends with an IOException instead of a response.
 */
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Submit<T> {
    private final HttpClient client;
    private final String method;
    private final URL url;
    private final Map<String, String> headers;
    private final Object body;
    private final boolean streamResult;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;
    private boolean executed;

    /**
     * @param body a String, a RequestBody or null
     * @param streamResult true for a ResponseBody result left open for the caller, false for a
     *     String read whole
     */
    public Submit(HttpClient client, String method, URL url, Map<String, String> headers, Object body,
        boolean streamResult) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.streamResult = streamResult;
    }

    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed");
            }
            executed = true;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                return call();
            } catch (ConnectException e) {
                if (canceled || attempt >= client.retries) {
                    throw e;
                }
            } catch (IOException e) {
                throw canceled ? new IOException("Canceled", e) : e;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> call() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        connection = conn;
        conn.setRequestMethod(method);
        conn.setConnectTimeout(client.connectTimeout);
        conn.setReadTimeout(client.readTimeout);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        if (body != null) {
            conn.setDoOutput(true);
            if (body instanceof RequestBody) {
                RequestBody requestBody = (RequestBody) body;
                conn.setRequestProperty("Content-Type", requestBody.contentType());
                conn.setFixedLengthStreamingMode(requestBody.contentLength());
                try (OutputStream out = conn.getOutputStream()) {
                    requestBody.writeTo(out);
                }
            } else {
                byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
        }
        int code = conn.getResponseCode();
        if (canceled) {
            conn.disconnect();
            throw new IOException("Canceled");
        }
        boolean success = code >= 200 && code < 300;
        InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            in = new ByteArrayInputStream(new byte[0]);
        }
        ResponseBody responseBody = new ResponseBody(in, conn.getContentLengthLong());
        if (!success) {
            return new Response<>(code, null, responseBody);
        }
        Object result = streamResult ? responseBody : new String(responseBody.bytes(), StandardCharsets.UTF_8);
        return new Response<>(code, (T) result, null);
    }

    public void enqueue(Callback<T> callback) {
        Thread worker = new Thread(() -> {
            Response<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                callback.onFailure(this, t);
                return;
            }
            try {
                callback.onResponse(this, response);
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }, "Submit-" + url.getPath());
        worker.start();
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
