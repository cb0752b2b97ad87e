/*
 * Delete request that carries only the base task id and an optional task type.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class DeleteTaskRequest extends BaseTaskRequest {
    public DeleteTaskRequest(String taskId) {
        super(taskId);
    }

    public DeleteTaskRequest(String taskId, Integer taskType) {
        super(taskId, taskType);
    }
}
