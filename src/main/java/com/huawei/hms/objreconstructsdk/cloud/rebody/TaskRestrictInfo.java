/*
 * Nothing in the class assigns the fields, so getRestrictFlag returns 0 unless they are filled
 * from outside it.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * A task's restrict flag: 1 restricted, 0 not.
 */
public class TaskRestrictInfo {
    private String taskId;
    private int restrictFlag;

    public int getRestrictFlag() {
        return this.restrictFlag;
    }
}
