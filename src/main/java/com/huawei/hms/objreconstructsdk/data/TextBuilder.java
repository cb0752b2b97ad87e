/*
 * String helpers: newBuilder starts a StringBuilder with the given text. appendAndLogError appends
 * an IOException's message to a builder and logs the result through logErrorMasked.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.io.IOException;

/**
 * Build String
 */
public class TextBuilder {

    /**
     * 构建新的StringBuilder
     */
    public static StringBuilder newBuilder(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        return sb;
    }

    /**
     * 拼接异常信息，并打印日志
     */
    public static void appendAndLogError(IOException e, StringBuilder sb, String tag, boolean maskFlag) {
        sb.append(e.getMessage());
        ModelingLog.logErrorMasked(tag, sb.toString(), maskFlag);
    }
}
