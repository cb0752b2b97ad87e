/*
 * An event with no extra fields, so buildParams sends only the common analytics keys.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.util.LinkedHashMap;

public class BasicAnalyticsEvent extends AnalyticsEvent {
    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        return new LinkedHashMap<>();
    }
}
