/*
 * Wraps a RestClient and creates typed service proxies from it through createService.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.restclient.RestClient;

public class ApiClient {

    private RestClient restClient = null;

    public ApiClient(RestClient client) {
        this.restClient = client;

    }
    public <T> T createService(Class<T> clazz) {
        return restClient.create(clazz);
    }

}
