/*
 * Writes Android log entries under a "3DModelingKit_" tag prefix, with optional masking of message
 * text and exception messages. The plain info, warning and error calls skip empty messages and log
 * the text unmasked. The Masked variants mask only when forceMask is true. logException swaps the
 * throwable for a chain of MaskedThrowable copies with masked messages, so stack traces remain
 * while original messages are not printed. logVerbose does nothing.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * 日志管理
 *
 */
@SuppressWarnings(value = {
    "checkstyle:RedundantModifier", "checkstyle:JavadocVariable", "checkstyle:HideUtilityClassConstructor"
})
public class ModelingLog {

    // Each character is tested on its own. So it matches when it is an ASCII digit, an ASCII
    // letter, '|', or a character from U+4E00 to U+9FA5.
    private static final Pattern MASKABLE_CHAR = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    // Null or empty input gives "". Without forceMask the text is kept unchanged. With forceMask,
    // a one-character text becomes "*". Otherwise, among characters matching MASKABLE_CHAR, every
    // second one becomes '*', and other characters are kept. Example: "ab-cd" becomes "a*-c*".
    private static String maskMessage(String msg, boolean forceMask) {
        StringBuilder maskedMsg = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            if (forceMask) {
                if (!TextUtils.isEmpty(msg)) {
                    int len = msg.length();
                    if (1 == len) {
                        msg = String.valueOf('*');
                    }
                    else {
                        StringBuilder buf = new StringBuilder(len);
                        // j counts only maskable characters, starting at 1, so the 2nd, 4th and
                        // later even-numbered ones are masked. Other characters neither change nor
                        // advance j.
                        for (int i = 0, j = 1; i < len; i++) {
                            char c = msg.charAt(i);
                            if (MASKABLE_CHAR.matcher(String.valueOf(c)).matches()) {
                                if (j++ % 2 == 0) {
                                    c = '*';
                                }
                            }
                            buf.append(c);
                        }
                        msg = buf.toString();
                        buf = null;
                    }
                }
                maskedMsg.append(msg);
            }
            else {
                maskedMsg.append(msg);
            }
        }
        return maskedMsg.toString();
    }

    public static void logVerbose(String tag, String msg) {

    }

    public static void logInfo(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i(tagFor(tag), maskMessage(message, false));
        }
    }

    public static void logWarning(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.w(tagFor(tag), maskMessage(message, false));
        }
    }

    public static void logError(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e(tagFor(tag), maskMessage(message, false));
        }
    }

    private static String tagFor(String tag) {
        return "3DModelingKit_" + tag;
    }

    public static void logInfoMasked(String tag, String template, boolean forceMask) {
        if (!TextUtils.isEmpty(template)) {
            Log.i(tagFor(tag), maskMessage(template, forceMask));
        }
    }

    public static void logErrorMasked(String tag, String template, boolean forceMask) {
        if (!TextUtils.isEmpty(template)) {
            Log.e(tagFor(tag), maskMessage(template, forceMask));
        }
    }

    public static void logException(String tag, String message, Throwable throwable) {
        // A call is logged when either a message or a throwable is present. A null message is then
        // logged as an empty string.
        if (!TextUtils.isEmpty(message) || (throwable != null)) {
            Log.e(tagFor(tag), maskMessage(message, false), translate(throwable));
        }
    }

    // Builds a parallel chain. The head copies the throwable's stack trace and masked message, and
    // each cause in turn becomes a MaskedThrowable linked through setNextCause. Example: A caused
    // by B gives M(A), whose cause is M(B), whose cause is null.
    private static MaskedThrowable translate(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        MaskedThrowable ret = new MaskedThrowable(throwable);
        MaskedThrowable last = ret;
        MaskedThrowable tmp = null;
        ret.setStackTrace(throwable.getStackTrace());
        ret.setMaskedMessage(maskAll(throwable.getMessage()));
        for (Throwable t = throwable.getCause(); t != null; t = t.getCause(), last = tmp) {
            tmp = new MaskedThrowable(t);
            tmp.setStackTrace(t.getStackTrace());
            tmp.setMaskedMessage(maskAll(t.getMessage()));
            last.setNextCause(tmp);
        }
        return ret;
    }

    @SuppressWarnings(value = {
        "checkstyle:RedundantModifier"
    })
    private static class MaskedThrowable extends Throwable {
        // cause holds the original throwable and is used only for its class name in toString;
        // getCause returns nextCause instead.
        private Throwable cause;

        private Throwable nextCause;

        private String maskedMessage;

        public MaskedThrowable(Throwable cause) {
            this.cause = cause;
        }

        public void setNextCause(Throwable nextCause) {
            this.nextCause = nextCause;
        }

        @Override
        public Throwable getCause() {
            // A self-link is reported as no cause, the way Throwable marks the end of a chain.
            return this.nextCause == this ? null : this.nextCause;
        }

        @Override
        public String getMessage() {
            return maskedMessage;
        }

        @Override
        public String toString() {
            if (this.cause == null) {
                return "";
            }
            String ret = this.cause.getClass().getName();
            if (maskedMessage != null) {
                // The original class name is prefixed as "Name: message" unless the masked message
                // already starts with it. With no message, only the class name is returned.
                return (maskedMessage.startsWith(ret + ": ")) ? maskedMessage
                    : TextBuilder.newBuilder(ret + ": ").append(maskedMessage).toString();
            }
            return ret;
        }

        public void setMaskedMessage(String maskedMessage) {
            this.maskedMessage = maskedMessage;
        }
    }

    private static String maskAll(String orig) {
        if (TextUtils.isEmpty(orig)) {
            return orig;
        }
        char[] chars = orig.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Characters at even indexes are replaced, so "secret" becomes "*e*r*t".
            if (i % 2 == 0) {
                chars[i] = '*';
            }
        }
        return new String(chars);
    }
}
