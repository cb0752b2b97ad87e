/*
 * Declares a single GET on a full URL that returns the raw ResponseBody rather than a String.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Url;

public interface UrlDownloadApi {
    @GET
    Submit<ResponseBody> get(@Url String url);

}
