/*
 * Turns the app-info bundle into a ModelFileInfo. A null bundle gives a default ModelFileInfo. An
 * empty or absent package name falls back to the context's own package name. Other absent strings
 * stay null, and openHa defaults to false.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.os.Bundle;

/**
 * 解析信息工具类
 */
public class AppInfoParser {
    private static String PACKAGE_NAME = "packageName";
    public static ModelFileInfo parseAppInfo(Context context, Bundle bundle) {
        if (bundle == null) {
            return new ModelFileInfo();
        }
        String packageName = bundle.getString(PACKAGE_NAME);
        if (packageName == null || packageName.equals("")) {
            ModelingLog.logWarning("o", "packageName from bundle is null.");
            packageName = context.getPackageName();
        }

        String appId = bundle.getString("appid");
        String version = bundle.getString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj");
        String appName = bundle.getString("appName");
        boolean openHa = bundle.getBoolean("openHa");
        String countryCode = bundle.getString("countryCode");
        return new ModelFileInfo(packageName, appId, version, appName, openHa, countryCode);
    }
}
