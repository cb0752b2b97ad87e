/*
 * Nothing in the class assigns its fields, so each getter returns null unless they are filled from
 * outside it.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import java.util.List;

/**
 * A task's status, the model formats it can be downloaded in and, for a failed task, the reason.
 */
public class ReconstructQueryMeta {
    private String taskId;
    /**
     * Boxed, so unboxing it while it is null throws NullPointerException.
     */
    private Integer taskStatus;
    private List<String> fileFormat;
    private String reconstructFailReason;

    public String getTaskId() {
        return this.taskId;
    }

    public Integer getTaskStatus() {
        return this.taskStatus;
    }

    public List<String> getFileFormat() {
        return this.fileFormat;
    }

    public String getReconstructFailReason() {
        return this.reconstructFailReason;
    }
}
