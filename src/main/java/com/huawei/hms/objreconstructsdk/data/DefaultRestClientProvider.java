package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;

/**
 * The provider RestClientCache uses; it keeps AbstractRestClientProvider's clients as they are.
 */
public class DefaultRestClientProvider extends AbstractRestClientProvider {
    /**
     * The clients need no context, so null is accepted.
     */
    public DefaultRestClientProvider(Context context) {
    }
}
