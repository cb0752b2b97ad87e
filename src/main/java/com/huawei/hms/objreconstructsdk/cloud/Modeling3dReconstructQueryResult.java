/*
 * Holds the answer to a status query for one task: the task ID, a status number, the model file
 * formats, a return code with its message, and a text reason when reconstruction failed. The
 * three-argument constructor fills only the ID and the code pair. Status stays 0, and the format
 * list and fail reason stay null, until their setters run.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import java.util.List;

/**
 * Get the query result.
 */
public class Modeling3dReconstructQueryResult {
    private String taskId;

    private int status;
    private List<String> fileFormat;

    private int retCode;

    private String retMessage;

    private String reconstructFailReason = null;

    public Modeling3dReconstructQueryResult() {
    }

    public Modeling3dReconstructQueryResult(String taskId, int retCode, String retMessage) {
        this.taskId = taskId;
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public List<String> getModelFormat() {
        return fileFormat;
    }

    public String getReconstructFailMessage() {
        return reconstructFailReason;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setFileFormat(List<String> fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setReconstructFailMessage(String reconstructFailReason) {
        this.reconstructFailReason = reconstructFailReason;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
