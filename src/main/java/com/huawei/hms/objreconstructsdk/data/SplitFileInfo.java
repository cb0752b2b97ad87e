/*
 * Holds one block of a split file as SplitFileDao writes it to, or reads it from, the
 * reconstruct_split_file table. The setters store values without checks.
 */
package com.huawei.hms.objreconstructsdk.data;

public class SplitFileInfo {
    private String blockPath;
    private int status;
    private String uri;
    private String taskId;
    private int blockNo;

    public SplitFileInfo() {
    }

    /**
     * Status is not a parameter and stays 0, the value that SplitFileDao.queryUnfinished selects
     * on. A block built here therefore counts as unfinished until setStatus changes it.
     */
    public SplitFileInfo(String uri, String taskId, int blockNo, String blockPath) {
        this.uri = uri;
        this.taskId = taskId;
        this.blockNo = blockNo;
        this.blockPath = blockPath;
    }

    public int getBlockNo() {
        return this.blockNo;
    }

    public void setBlockPath(String blockPath) {
        this.blockPath = blockPath;
    }

    public int getStatus() {
        return this.status;
    }

    public String getBlockPath() {
        return this.blockPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
