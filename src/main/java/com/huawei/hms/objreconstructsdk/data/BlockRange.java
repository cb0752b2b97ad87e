package com.huawei.hms.objreconstructsdk.data;

/**
 * A task's two running flags, each 1 while its upload or its download runs.
 */
public class BlockRange {
    private int downloading;
    private int uploading;

    public BlockRange() {
    }

    public BlockRange(int uploading, int downloading) {
        this.uploading = uploading;
        this.downloading = downloading;
    }

    public int getDownloading() {
        return this.downloading;
    }

    public int getUploading() {
        return this.uploading;
    }

    public void setDownloading(int downloading) {
        this.downloading = downloading;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }
}
