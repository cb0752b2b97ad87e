/*
 * Fills a RequestHeaders.Builder with JSON content headers, a fresh request id, app identity from
 * AppSetting, a bearer token and the SDK version, then returns the built header map. The
 * constructor takes AppSetting from the application when it has one and otherwise derives it from
 * the context. It also initializes NetworkKit with a callback that ignores the result.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.Map;
import java.util.UUID;

/**
 * HeaderFactory
 *
 */
public final class HeaderFactory {

    private final Context context;

    private final AppSetting appSetting;

    public HeaderFactory(ReconstructApplication application) {
        this.context = application.getAppContext();
        if (application.getAppSetting() != null) {
            this.appSetting = application.getAppSetting();
        } else {
            this.appSetting = AppSetting.fromContext(context);
        }
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
            }

        });
    }

    /**
     * 生成Http头
     *
     * @param builder 头部生成器
     * @return headers
     */
    public Map<String, String> buildHeaders(RequestHeaders.Builder builder) {
        // A new random UUID on each call gives every request its own X-Request-ID.
        UUID uuid = UUID.randomUUID();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-Request-ID", String.valueOf(uuid));
        builder.addHeader("X-User-Agent", "X-User-Agent");
        builder.addHeader("appId", appSetting.getAppId());
        builder.addHeader("HMS-APPLICATION-ID", appSetting.getAppId());
        builder.addHeader("X-Package-Name", appSetting.getPackageName());
        builder.addHeader("X-Country-Code", appSetting.getCountryCode());
        builder.addHeader("supplierId", "supplierId");
        builder.addHeader("accept", "application/json");
        builder.addHeader("certFingerprint", appSetting.getCertFingerprint());
        // The token is read from the application singleton on each call, so the header follows its
        // current value.
        builder.addHeader("Authorization", "Bearer " +ReconstructApplication.getInstance().getAuthorizationToken());
        String
                sdkVersion =
                readMetaData(context, "com.huawei.hms.client.service.name:modeling3d-reconstruct-obj",
                        "1.3.0.300");
        // An empty value from the meta-data lookup is sent as "UNKNOWN".
        builder.addHeader("X-SDK-Version", TextUtils.isEmpty(sdkVersion) ? "UNKNOWN" : sdkVersion);

        // build wraps the builder's own map, so the returned map is the same one the headers were
        // added to.
        return builder.build().getHeaders();

    }

    /**
     * Returns defaultValue when the package cannot be found or has no meta-data bundle. Otherwise
     * Bundle.getString returns the stored string, or defaultValue if the key is absent.
     */
    private String readMetaData(Context context, String key, String defaultValue) {

        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key, defaultValue);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            ModelingLog.logError("RestClientContext", "getMetadata PackageManager.NameNotFoundExp");
        }
        return defaultValue;
    }
}
