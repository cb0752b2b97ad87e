/*
 * Passes the task id and type to BaseTaskRequest and adds no fields of its own.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Request for a task's status.
 */
public class ReconstructQueryReq extends BaseTaskRequest {
    public ReconstructQueryReq(String taskId, Integer taskType) {
        super(taskId, taskType);
    }
}
