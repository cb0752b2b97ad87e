/*
 * Looks up service root and analytics URLs through a single shared GrsClient, which is built
 * lazily from the app setting's country code. Both getters call initGrs when no client exists yet,
 * then query the client synchronously. initGrs is synchronized and returns at once when a client
 * already exists, so the country code is read only when the client is first built.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.ArrayList;
import java.util.List;

public class GrsUrls {
    private static GrsBaseInfo grsBaseInfo;
    private static GrsClient grsClient;

    public static synchronized void initGrs(Context context) {
        if (grsClient != null) {
            return;
        }
        grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setSerCountry(ReconstructApplication.getInstance().getAppSetting().getCountryCode());
        grsClient = new GrsClient(context, grsBaseInfo);
    }

    public static List<String> getRootUrls(Context context) {
        List<String> rootUrlList = new ArrayList<>();
        if (grsClient == null) {
            initGrs(context);
        }
        // The primary URL always takes index 0. When it is empty, an empty string holds that slot,
        // so the list has one entry, or two when a backup is found.
        String url = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", "ROOT");
        if (!TextUtils.isEmpty(url)) {
            rootUrlList.add(url);
        } else {
            ModelingLog.logError("GRS", TextBuilder.newBuilder("grs get url is empty, countryCode=").append(grsBaseInfo.getSerCountry()).toString());
            rootUrlList.add("");
        }
        // The backup is appended only when found, giving for example [root, back] or ["", back],
        // but never a list without the primary slot.
        String backUrl = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", "ROOTBACK");
        if (!TextUtils.isEmpty(backUrl)) {
            rootUrlList.add(backUrl);
        } else {
            ModelingLog.logError("GRS", TextBuilder.newBuilder("grs get back url is empty, countryCode=").append(grsBaseInfo.getSerCountry()).toString());
        }
        return rootUrlList;
    }

    public static String getHianalyticsUrl(Context context) {
        if (grsClient == null) {
            initGrs(context);
        }
        String url = grsClient.synGetGrsUrl("com.huawei.cloud.modeling3d", "HiAnalyticsUrl");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        ModelingLog.logError("GRS", TextBuilder.newBuilder("Get hianalytics url is empty, countryCode=").append(grsBaseInfo.getSerCountry()).toString());
        // Callers get an empty string, never null, when the lookup finds nothing.
        return "";
    }
}
