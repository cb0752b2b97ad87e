/*
 * The flag is fixed at construction, with no check that it is 0 or 1 and no getter.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Request that sets a task's restrict flag to 0 or 1.
 */
public class RestrictTaskRequest extends BaseTaskRequest {
    private final int restrictFlag;

    public RestrictTaskRequest(String taskId, Integer taskType, int restrictFlag) {
        super(taskId, taskType);
        this.restrictFlag = restrictFlag;
    }
}
