/*
 * Stand-in for the secure library's EncryptUtil: random strings from SecureRandom.
 */
package com.huawei.secure.android.common.encrypt.utils;

import java.security.SecureRandom;

public class EncryptUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** A string of length hex digits. */
    public static String generateSecureRandomStr(int length) {
        SecureRandom random = new SecureRandom();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = HEX[random.nextInt(16)];
        }
        return new String(chars);
    }
}
