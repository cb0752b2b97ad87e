/*
 * Stand-in for the route service's GrsClient. It answers from the setting that the app ships,
 * assets/grs_routes.properties, whose keys are "service.key" (for example
 * com.huawei.cloud.modeling3d.ROOT). A JVM system property of the same name overrides the asset,
 * which is how a run points the SDK at a service on this machine.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GrsClient {
    static final String ROUTES_ASSET = "grs_routes.properties";

    private final Properties routes = new Properties();

    /**
     * baseInfo is ignored, so its country never changes the route, while the real GrsClient picks
     * routes by country.
     */
    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        try (InputStream in = context.getAssets().open(ROUTES_ASSET)) {
            routes.load(in);
        } catch (IOException e) {
            Log.e("GrsClient", "no route setting: " + e.getMessage());
        }
    }

    /** Returns the route, or "" when none is set. */
    public String synGetGrsUrl(String serviceName, String key) {
        String name = serviceName + "." + key;
        return System.getProperty(name, routes.getProperty(name, ""));
    }
}
