package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;

/**
 * AbstractRestClientProvider
 */
public abstract class AbstractRestClientProvider implements RestClientProvider {
    /**
     * connectTimeout
     */
    int connectTimeout;

    /**
     * callTimeout
     */
    int callTimeout;

    /**
     * readTimeout
     */
    int readTimeout;


    /**
     * Generate Generic rest Client
     *
     * @param url  the data access endpoint
     * @param type the client type
     * @return rest cloud client
     */
    public ApiClient createRestClient(String url, boolean type) {
        ApiClient restClient = null;
        try {
            if (null != url && !"".equals(url) && !url.equals("https://")) {
                RestClient client =
                        new RestClient.Builder().baseUrl(url).httpClient(createHttpClient(type)).build();
                restClient = new ApiClient(client);
                return restClient;
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (Exception e) {
            ModelingLog.logError("AbstractRestClientProvider", "Failure to get rest client");
            return restClient;
        }
        return restClient;
    }

    /**
     * 生成 http client
     *
     * @param type the client type
     * @return http client
     */
    public HttpClient createHttpClient(boolean type) {
        // A false type sets all three timeouts to 0, and true sets each to 30000 ms. These go into
        // the instance fields, so the fields always hold the values from the last call.
        if (!type) {
            callTimeout = 0;
            connectTimeout = 0;
            readTimeout = 0;

        } else {
            callTimeout = 30000;
            connectTimeout = 30000;
            readTimeout = 30000;

        }
        // The write timeout is fixed at 10000 ms whatever the type, with three connection-failure
        // retries and QUIC turned off.
        HttpClient httpClient =
                new HttpClient.Builder().callTimeout(callTimeout)
                                        .connectTimeout(connectTimeout)
                                        .readTimeout(readTimeout).retryTimeOnConnectionFailure(3)
                                        .writeTimeout(10 * 1_000).enableQuic(false).build();
        return httpClient;
    }
}
