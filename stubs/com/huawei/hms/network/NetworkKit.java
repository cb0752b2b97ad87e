/*
 * Stand-in for the network kit's entry point (com.huawei.hms.network.NetworkKit), written for this
 * project: the HTTP client in httpclient/ needs no set-up, so init only reports success.
 */
package com.huawei.hms.network;

import android.content.Context;

public class NetworkKit {
    public abstract static class Callback {
        public abstract void onResult(boolean isSuccess);
    }

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(context != null);
        }
    }
}
