/*
 * Immutable snapshot of the app's package name, label and manifest meta-data, built only through
 * fromContext. ReconstructApplication.init calls fromContext on every call, so a changed manifest
 * yields a new object rather than changing this one.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The host app's settings for the SDK, read from the meta-data of its manifest:
 * modeling3d.app_id, modeling3d.api_key, modeling3d.country_code, modeling3d.cert_fingerprint and
 * modeling3d.open_ha. A missing value reads as "" (false for open_ha).
 */
public final class AppSetting {
    private final String appId;

    private final String apiKey;

    private final String packageName;

    private final String appName;

    private final String countryCode;

    private final String certFingerprint;

    private final boolean openHa;

    private AppSetting(Context context, Bundle metaData) {
        this.packageName = context.getPackageName();
        // String.valueOf turns a null label into "null" rather than null.
        this.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // Bundle.getString returns the default when the value is missing or has another type, so
        // an id written as a number in the manifest, which is stored as an Integer, reads as "".
        this.appId = metaData.getString("modeling3d.app_id", "");
        this.apiKey = metaData.getString("modeling3d.api_key", "");
        this.countryCode = metaData.getString("modeling3d.country_code", "");
        this.certFingerprint = metaData.getString("modeling3d.cert_fingerprint", "");
        this.openHa = metaData.getBoolean("modeling3d.open_ha", false);
    }

    public static AppSetting fromContext(Context context) {
        // A missing package and a manifest without meta-data both end in an empty Bundle, so every
        // field takes its default.
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; the settings are still built, with the defaults.
            ModelingLog.logError("AppSetting", "package not found");
        }
        return new AppSetting(context, metaData == null ? new Bundle() : metaData);
    }

    /**
     * The API key that authorizes the app with the reconstruction service.
     */
    public String g() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public boolean isOpenHa() {
        return openHa;
    }
}
