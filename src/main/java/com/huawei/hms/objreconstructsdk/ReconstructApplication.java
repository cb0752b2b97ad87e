/*
 * A process-wide singleton that stores the host context and the AppSetting read from it. init
 * replaces both, and the getters, getAuthorizationToken and toBundle read whatever init stored
 * last. Before the first init the context and settings are null, the token is "" and the bundle is
 * empty.
 */
package com.huawei.hms.objreconstructsdk;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.objreconstructsdk.data.AppSetting;

/**
 * Holds the host app's context and its SDK settings. SdkContextHolder.init hands both over each
 * time an SDK entry point is created.
 */
public final class ReconstructApplication {
    private static final ReconstructApplication INSTANCE = new ReconstructApplication();

    private volatile Context appContext;

    private volatile AppSetting appSetting;

    private ReconstructApplication() {
    }

    public static ReconstructApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the context and reads the app's settings from it again, so a changed setting is seen
     * by the next entry point.
     */
    public void init(Context context) {
        this.appContext = context;
        // Reads the manifest again on every call, so each init replaces the stored settings with a
        // new object.
        this.appSetting = AppSetting.fromContext(context);
    }

    public Context getAppContext() {
        return appContext;
    }

    public AppSetting getAppSetting() {
        return appSetting;
    }

    /**
     * The credential sent as the bearer token: the app's API key, or "" when none is set.
     */
    public String getAuthorizationToken() {
        // Copies the volatile field once, so a concurrent init cannot swap the settings between
        // the null check and the read.
        AppSetting setting = appSetting;
        return setting == null || setting.g() == null ? "" : setting.g();
    }

    /**
     * The app information read by AppInfoParser: packageName, appid, appName, openHa and
     * countryCode.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Read once for the same reason as in getAuthorizationToken; without settings the keys are
        // left out rather than set to null.
        AppSetting setting = appSetting;
        if (setting != null) {
            bundle.putString("packageName", setting.getPackageName());
            bundle.putString("appid", setting.getAppId());
            bundle.putString("appName", setting.getAppName());
            bundle.putBoolean("openHa", setting.isOpenHa());
            bundle.putString("countryCode", setting.getCountryCode());
        }
        return bundle;
    }
}
