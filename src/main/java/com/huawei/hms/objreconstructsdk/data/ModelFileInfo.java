package com.huawei.hms.objreconstructsdk.data;

/**
 * There are no setters, so values are fixed at construction. The no-arg constructor leaves all
 * strings null and encrypted false.
 */
public class ModelFileInfo {
    private String checksum;
    private String fileId;
    private String fileUrl;
    private String filePath;
    private boolean encrypted;
    private String tag;

    public ModelFileInfo() {
    }

    /**
     * Parameter order is fileId, filePath, checksum, fileUrl, which differs from the field order.
     */
    public ModelFileInfo(String fileId, String filePath, String checksum, String fileUrl, boolean encrypted, String tag) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.checksum = checksum;
        this.fileUrl = fileUrl;
        this.encrypted = encrypted;
        this.tag = tag;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public String getTag() {
        return this.tag;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }
}
