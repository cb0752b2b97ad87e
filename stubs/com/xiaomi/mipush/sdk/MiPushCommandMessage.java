/*
 * Stand-in for the push SDK's MiPushCommandMessage: the result of a command such as "register".
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only command, result code and reason, while the SDK's class also carries the command
 * arguments.
 */
public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String command;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, long resultCode, String reason) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{" + command + ", " + resultCode + ", " + reason + "}";
    }
}
