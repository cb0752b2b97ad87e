/*
 * Keeps one ApiClient per URL in a static map, each built through DefaultRestClientProvider on
 * first request. getInstance returns a lazily created singleton.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * RestClientCache
 *
 */
public class RestClientCache {

    private static RestClientCache instance;

    private static final Map<String, ApiClient> cache = new HashMap<String, ApiClient>();

    private RestClientCache() {
    }

    /**
     * Get Rest Client
     *
     * @param url  data access endpoint
     * @param type the client type
     * @return rest service
     */

    public ApiClient getRestClient(String url, boolean type)  {
        String key;
        AbstractRestClientProvider clientProvider;
        ApiClient ret = null;
        clientProvider = new DefaultRestClientProvider(null);
        // The key is the provider class name plus the URL, so equal URLs share one entry whatever
        // the type flag.
        key = DefaultRestClientProvider.class.getName() + "." + url;
        if (cache.containsKey(key)) {
            ret = cache.get(key);
        }
        else {
            try {
                ApiClient rest = clientProvider.createRestClient(url, type);
                // Only clients built with type true are cached, so type false clients are rebuilt
                // on every call.
                if (type && (rest != null)) {
                    putCache(key, rest);
                }
                ret = rest;
            }
            catch (RuntimeException e) {
                throw e;
            }
            catch (Exception e) {

            }
        }
        return ret;
    }
    /**
     * Get singleton RestClientCache object
     *
     * @return RestClientCache object
     */
    public static RestClientCache getInstance() {
        // The check and the creation both run under the class lock, so at most one instance is
        // made.
        synchronized (RestClientCache.class) {
            if (instance == null) {
                instance = new RestClientCache();
            }
            return instance;
        }
    }

    private void putCache(String key, ApiClient rest) {
        synchronized (cache) {
            cache.remove(key);
            cache.put(key, rest);
        }
    }
}
