/*
 * Stand-in for the analytics SDK. It sends nothing: after init, each event is kept until
 * onReport, which writes it to the log under the tag "HmsHiAnalytics".
 */
package com.huawei.hms.hatool;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HmsHiAnalyticsUtils {
    private static final String TAG = "HmsHiAnalytics";
    private static final List<String> pending = new ArrayList<>();
    private static volatile boolean initFlag;

    public static synchronized void init(Context context, boolean enableImei, boolean enableUdid,
        boolean enableSn, String collectUrl, String appId) {
        initFlag = context != null && collectUrl != null && !collectUrl.isEmpty();
        Log.i(TAG, "init " + initFlag + " url=" + collectUrl + " appId=" + appId);
    }

    public static boolean getInitFlag() {
        return initFlag;
    }

    public static synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        if (initFlag) {
            pending.add("type=" + type + " event=" + eventId + " " + values);
        }
    }

    public static synchronized void onReport() {
        for (String event : pending) {
            Log.i(TAG, event);
        }
        pending.clear();
    }
}
