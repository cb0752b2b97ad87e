/*
 * Passes the task id and type to BaseTaskRequest and adds no fields of its own.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Request for a task's restrict flag.
 */
public class QueryRestrictTaskRequest extends BaseTaskRequest {
    public QueryRestrictTaskRequest(String taskId, Integer taskType) {
        super(taskId, taskType);
    }
}
