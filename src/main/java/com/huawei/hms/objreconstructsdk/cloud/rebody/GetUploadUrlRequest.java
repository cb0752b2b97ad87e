/*
 * Request for an upload URL for one block. It names the task and its type, the block number, the
 * block length and block signature, and a content length and signature. It does not extend
 * BaseTaskRequest, so it declares its own task id and type.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetUploadUrlRequest {
    /**
     * The lengths are boxed Longs and stay null until set, while blockNo and taskType are
     * primitives that default to 0.
     */
    private Long blockLength;
    private int blockNo;
    private String blockSignature;
    private Long contentLength;
    private String signature;
    private String taskId;
    /**
     * Defaults to 0, the same as BaseTaskRequest's task type.
     */
    private int taskType = 0;

    public Long getBlockLength() {
        return this.blockLength;
    }

    public int getBlockNo() {
        return this.blockNo;
    }

    public String getBlockSignature() {
        return this.blockSignature;
    }

    public Long getContentLength() {
        return this.contentLength;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setBlockLength(Long blockLength) {
        this.blockLength = blockLength;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setBlockSignature(String blockSignature) {
        this.blockSignature = blockSignature;
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public GetUploadUrlRequest() {
    }
}
