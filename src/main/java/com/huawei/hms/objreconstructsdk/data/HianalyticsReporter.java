/*
 * Singleton that decides whether an analytics event may be sent and then sends it through
 * HaLogExecutor. Each reportEvent call re-reads the app info bundle and applies the country and
 * openHa rules. It sets up HaLogExecutor with the collection URL from GrsUrls on the first call
 * that gets a non-empty URL. It then reports the event's parameter map twice, under types 0 and 1.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.ArrayList;
import java.util.List;

public class HianalyticsReporter {

    /**
     * Set once a non-empty URL has been obtained; until then, each call repeats the URL lookup.
     */
    private volatile boolean initialized = false;
    private static volatile HianalyticsReporter instance = new HianalyticsReporter();
    /**
     * Refreshed at the start of every reportEvent call and read by isHiLogForbidden.
     */
    private ModelFileInfo appInfo;

    private HianalyticsReporter() {

    }

    private boolean isHiLogForbidden() {
        // CN is never forbidden, DE always is, elsewhere it follows openHa
        String countryCode = ReconstructApplication.getInstance().getAppSetting().getCountryCode();
        if ("CN".equalsIgnoreCase(countryCode)) {
            return false;
        } else if ("DE".equalsIgnoreCase(countryCode)) {
            return true;
        }
        // Reached only for countries other than CN and DE; a bundle without openHa reads as false
        // and so forbids reporting.
        if (this.appInfo != null) {
            String msg = TextBuilder.newBuilder("forbiddenHiLog openHa = ").append(appInfo.isOpenHa()).toString();
            ModelingLog.logInfo("HianalyticsLogProvider", msg);
            return !appInfo.isOpenHa();
        } else {
            ModelingLog.logError("HianalyticsLogProvider", "forbiddenHiLog openHa is empty, appInfo is null");
            return true;
        }
    }

    public static HianalyticsReporter getInstance() {
        return instance;
    }

    public void reportEvent(AnalyticsEvent reportEvent) {
        Context context = ReconstructApplication.getInstance().getAppContext();
        appInfo = AppInfoParser.parseAppInfo(context.getApplicationContext(),
                ReconstructApplication.getInstance().toBundle());
        boolean initialize = true;

        // in case of ha forbidden
        if (isHiLogForbidden()) {
            ModelingLog.logInfo("HianalyticsLogProvider", "HA is forbidden!");
            return;
        }

        if (!this.initialized && !isHiLogForbidden()) {
            String url;
            url = GrsUrls.getHianalyticsUrl(context);
            if (TextUtils.isEmpty(url)) {
                ModelingLog.logError("HianalyticsLogProvider", "GrsUtils get ha url error");
                initialize = false;
            } else {
                // This is set before HaLogExecutor.initialize runs, so later calls skip this whole
                // block and go straight to reporting.
                this.initialized = true;
                if (url != null && !url.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    initialize = HaLogExecutor.instance.initialize(context, list);
                } else {
                    initialize = false;
                }
            }
        }

        if (!initialize) {
            ModelingLog.logError("HianalyticsLogProvider", "HA initialize fail!");
            return;
        }
        // buildParams runs once for each report, so the two reports carry separately read device
        // data and call times.
        HaLogExecutor.instance.reportEvent(0, "60000", reportEvent.buildParams(context));
        HaLogExecutor.instance.reportEvent(1, "60000", reportEvent.buildParams(context));
    }

}
