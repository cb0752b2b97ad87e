/*
 * Stand-in for the network kit's HttpClient: holds the timeouts and retry count that each Submit
 * applies to its HttpURLConnection.
 */
package com.huawei.hms.network.httpclient;

public class HttpClient {
    final int callTimeout;
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final int retries;

    HttpClient(Builder builder) {
        this.callTimeout = builder.callTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.retries = builder.retries;
    }

    public static class Builder {
        private int callTimeout;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private int retries;

        public Builder callTimeout(int millis) {
            this.callTimeout = millis;
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder writeTimeout(int millis) {
            this.writeTimeout = millis;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            this.retries = times;
            return this;
        }

        /** QUIC is not offered by this stand-in; requests always go over HTTP/1.1. */
        public Builder enableQuic(boolean enable) {
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
