/*
 * Request body base that holds a task id and an int task type defaulting to 0; subclasses add
 * fields for each operation.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class BaseTaskRequest {
    private String taskId;
    private int taskType = 0;

    public BaseTaskRequest() {
    }

    public BaseTaskRequest(String taskId) {
        this.taskId = taskId;
    }

    /**
     * taskType is unboxed here, so passing null throws NullPointerException.
     */
    public BaseTaskRequest(String taskId, Integer taskType) {
        this.taskId = taskId;
        this.taskType = taskType.intValue();
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
