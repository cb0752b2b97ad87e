/*
 * Immutable holder of the three values given to its constructor, which checks nothing; a caller
 * reads retCode and retMessage to learn why taskId is null.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Result of initTask: the new task's id (null on failure), the result code and its message.
 */
public class Modeling3dReconstructInitResult {
    private final String taskId;

    private final int retCode;

    private final String retMessage;

    public Modeling3dReconstructInitResult(String taskId, int retCode, String retMessage) {
        this.taskId = taskId;
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }
}
