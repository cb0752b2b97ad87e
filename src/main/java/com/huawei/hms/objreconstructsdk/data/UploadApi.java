/*
 * Declares REST calls that send a request body to a full URL by POST or PUT, with headers supplied
 * by the caller. Each call returns a Submit whose response is read as a String. A rest client
 * builds the implementation, as ResourceDownloader does for HttpApi.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.PUT;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

public interface UploadApi {
    @POST
    Submit<String> post(
        @Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @PUT
    Submit<String> put(
        @Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
