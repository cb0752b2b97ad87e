package com.huawei.hms.objreconstructsdk.data;

/**
 * There are no setters, so values are fixed at construction. The no-arg constructor leaves all
 * strings null and openHa false.
 */
public class ModelFileInfo {
    private String version;
    private String packageName;
    private String appName;
    private String appId;
    private boolean openHa;
    private String countryCode;

    public ModelFileInfo() {
    }

    /**
     * Parameter order is packageName, appId, version, appName, which differs from the field order.
     */
    public ModelFileInfo(String packageName, String appId, String version, String appName, boolean openHa, String countryCode) {
        this.packageName = packageName;
        this.appId = appId;
        this.version = version;
        this.appName = appName;
        this.openHa = openHa;
        this.countryCode = countryCode;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isOpenHa() {
        return this.openHa;
    }
}
