/*
 * Downloads one URL into a local file and hands the response to FileUtils to save. Every failure
 * is reported to the callback as "onFailed".
 */
package com.huawei.hms.objreconstructsdk.data;

import android.text.TextUtils;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;

import java.io.File;
import java.io.IOException;

public class ResourceDownloader {

    private HttpApi api;
    public void downloadResource(String url, String fileFilePath, PreviewModelActivity.DownloadCallback callback, int type)
    {
        String name = "DownLoadUrlUtils";
        final String finalName = name;
        if (TextUtils.isEmpty(url)) {
            callback.onError("onFailed");
            return;
        }
        int firstSeperator = url.indexOf("//");
        int lastSeperator = url.indexOf('/', firstSeperator + 2);
        String baseUrl = url.substring(0, lastSeperator);
        // The service is built once from the first call's base URL and reused by later calls; the
        // full URL is still passed to get.
        if(api == null) {
            api = RestClientCache.getInstance().getRestClient(baseUrl, false)
                    .createService(HttpApi.class);
        }
        File objFile = new File(fileFilePath);

        // If createFile fails or execute throws an IOException, the callback gets onError;
        // otherwise FileUtils receives the response, the file, the callback and the type.
        if(FileUtils.createFile(objFile)) {
            Submit<ResponseBody> submit = api.get(url);
            try {
                Response<ResponseBody> response = submit.execute();
                FileUtils.saveDownloadResponse(response, objFile, callback, type);
            } catch (IOException e) {
                ModelingLog.logError(finalName, "download Resource failed!");
                callback.onError("onFailed");
            }
        } else {
            callback.onError("onFailed");
        }
    }
}
