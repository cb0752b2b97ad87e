/*
 * A single volatile static flag, so a write on one thread is seen by readers on others; the class
 * can't be instantiated.
 */
package com.huawei.hms.objreconstruct;

/**
 * Process-wide switch for the SDK's analytics events. While disabled is set, no event is built or
 * reported.
 */
public final class AnalyticsSwitch {
    public static volatile boolean disabled = false;

    private AnalyticsSwitch() {
    }
}
