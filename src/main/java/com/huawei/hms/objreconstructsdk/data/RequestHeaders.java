package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头参数类
 */
public class RequestHeaders {
    private Map<String, String> headers = null;

    RequestHeaders(Builder builder) {
        // The builder's map is held by reference, not copied. Later addHeader calls on that
        // builder show up in this object.
        this.headers = builder.headers;

    }

    /**
     * Accessor for all headers.
     *
     * @return headers map
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 请求头生成类
     */
    public static class Builder {

        private Map<String, String> headers = new HashMap<String, String>();

        private HeaderFactory headerFactory = null;


        /**
         * Builder 创建的唯一构造
         */
        public Builder() {
            // Every Builder creates a new HeaderFactory and fills the standard headers at once.
            // Later addHeader calls with the same key overwrite them.
            headerFactory = new HeaderFactory(ReconstructApplication.getInstance());
            // buildHeaders adds to this builder and returns this same map, so the assignment keeps
            // one map.
            this.headers = headerFactory.buildHeaders(this);
        }

        /**
         * Add header key and value
         *
         * @param key   key
         * @param value value
         * @return Builder
         */
        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * 创建并返回一个请求头
         *
         * @return RequestHeaders
         */
        public RequestHeaders build() {
            return new RequestHeaders(this);
        }
    }
}
