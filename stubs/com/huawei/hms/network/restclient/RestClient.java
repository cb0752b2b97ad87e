/*
 * Stand-in for the network kit's RestClient: create() turns an interface whose methods carry the
 * anno.* annotations into calls. A relative @Url resolves against the base URL.
 */
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.PUT;
import com.huawei.hms.network.restclient.anno.Url;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Map;

public class RestClient {
    private final String baseUrl;
    private final HttpClient httpClient;

    RestClient(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.httpClient = builder.httpClient != null ? builder.httpClient : new HttpClient.Builder().build();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return toSubmit(method, args);
            });
    }

    @SuppressWarnings("unchecked")
    private Submit<Object> toSubmit(Method method, Object[] args) throws Exception {
        String verb = method.isAnnotationPresent(GET.class) ? "GET"
            : method.isAnnotationPresent(PUT.class) ? "PUT"
            : method.isAnnotationPresent(POST.class) ? "POST" : null;
        if (verb == null) {
            throw new IllegalArgumentException("No HTTP method on " + method.getName());
        }
        String url = null;
        Map<String, String> headers = null;
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    url = (String) args[i];
                } else if (annotation instanceof HeaderMap) {
                    headers = (Map<String, String>) args[i];
                } else if (annotation instanceof Body) {
                    body = args[i];
                }
            }
        }
        URL target = url == null ? new URL(baseUrl) : baseUrl == null ? new URL(url) : new URL(new URL(baseUrl), url);
        Type result = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new Submit<>(httpClient, verb, target, headers, body, result == ResponseBody.class);
    }

    public static class Builder {
        private String baseUrl;
        private HttpClient httpClient;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
