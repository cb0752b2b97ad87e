/*
 * Request body that pairs a Modeling3dTaskConfig with an Integer task type defaulting to 0; the
 * config is null until it is set.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class GetTaskIdRequest {
    private Modeling3dTaskConfig config;
    private Integer taskType = 0;

    public Modeling3dTaskConfig getConfig() {
        return this.config;
    }

    public Integer getTaskType() {
        return this.taskType;
    }

    public void setConfig(Modeling3dTaskConfig config) {
        this.config = config;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public GetTaskIdRequest() {
    }
}
