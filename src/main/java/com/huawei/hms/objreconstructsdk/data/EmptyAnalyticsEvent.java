/*
 * An event with no fields of its own; its map holds only the keys built by the base class.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.util.LinkedHashMap;

public class EmptyAnalyticsEvent extends AnalyticsEvent {
    @Override
    public LinkedHashMap<String, String> getExtraParams() {
        return new LinkedHashMap<>();
    }
}
