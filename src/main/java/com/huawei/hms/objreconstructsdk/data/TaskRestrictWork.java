/*
 * Wraps two service calls for one task: one reads its restrict flag and the other sets it. Both
 * send the prefix-stripped id and task index taken from the same task id, and return the raw
 * response to the caller.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskResponse;

/**
 * Reads or sets a task's restrict flag on the service.
 */
public class TaskRestrictWork extends BaseWork {
    private final String taskId;

    /**
     * Used only by setRestrict; the single-argument constructor sets it to 0 for callers that only
     * query.
     */
    private final int restrictFlag;

    public TaskRestrictWork(String taskId) {
        this(taskId, 0);
    }

    public TaskRestrictWork(String taskId, int restrictFlag) {
        this.taskId = taskId;
        this.restrictFlag = restrictFlag;
    }

    public QueryRestrictTaskResponse queryRestrict() {
        QueryRestrictTaskRequest request = new QueryRestrictTaskRequest(TaskIdUtils.stripPrefix(taskId),
            TaskIdUtils.parseTaskIndex(taskId));
        return RemoteClient.getInstance().queryRestrictTask(request, "/v1/3dmagic/queryRestrictTask");
    }

    public RestrictTaskResponse setRestrict() {
        RestrictTaskRequest request = new RestrictTaskRequest(TaskIdUtils.stripPrefix(taskId),
            TaskIdUtils.parseTaskIndex(taskId), restrictFlag);
        return RemoteClient.getInstance().restrictTask(request, "/v1/3dmagic/restrictTask");
    }
}
