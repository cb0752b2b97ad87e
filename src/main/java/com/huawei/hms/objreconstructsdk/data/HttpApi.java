package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

public interface HttpApi {
    /**
     * POST http request
     *
     * @param uploadUrl request url
     * @param headers request headers
     * @param body request body
     */
    @POST
    Submit<String> post(
        @Url String uploadUrl, @HeaderMap Map<String, String> headers, @Body String body);

    @GET
    Submit<ResponseBody> get(@Url String url);

}
