/*
 * Carries only the base task id and type; the one-argument constructor leaves the type at 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class DeleteUploadFileRequest extends BaseTaskRequest {
    public DeleteUploadFileRequest(String taskId) {
        super(taskId);
    }

    public DeleteUploadFileRequest(String taskId, Integer taskType) {
        super(taskId, taskType);
    }
}
