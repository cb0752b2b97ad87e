/*
 * Stand-in for the secure library's SecurityCommonException.
 */
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    public SecurityCommonException(String message) {
        super(message);
    }
}
