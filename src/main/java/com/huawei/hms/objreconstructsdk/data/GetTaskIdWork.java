/*
 * Creates a reconstruction task on the remote service and records the outcome. initTask builds a
 * request from the setting's task type, reconstruct mode and texture mode and sends it to the
 * createTask endpoint. On a "0" return code it saves a new TaskRecord. In both outcomes it stamps
 * taskInfo's end time and result code, passes taskInfo to CreateTaskEvent, and returns an init
 * result.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructInitResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.Modeling3dTaskConfig;

/**
 * 获取任务id参数设置
 */
public class GetTaskIdWork extends BaseWork {

    /**
     * 执行初始化任务基本功能
     *
     * @return Execution result of the initialization task
     */
    public Modeling3dReconstructInitResult initTask(Modeling3dReconstructSetting modeling3dReconstructSetting,
                                                    TaskInfo taskInfo) {
        ModelingLog.logInfo("GetTaskIdWork", "GetTaskIdWork Start!");
        GetTaskIdRequest getTaskIdRequest = new GetTaskIdRequest();
        // A task type of 0 is not copied into the request.
        if (!(modeling3dReconstructSetting.getTaskType() == 0)) {
            getTaskIdRequest.setTaskType(modeling3dReconstructSetting.getTaskType());
        }
        Modeling3dTaskConfig config = new Modeling3dTaskConfig();
        config.setMode(modeling3dReconstructSetting.getReconstructMode());
        config.setTextureMode(modeling3dReconstructSetting.getTextureMode());
        getTaskIdRequest.setConfig(config);


        GetTaskIdResponse getTaskIdResponse =
                RemoteClient.getInstance().createTask(getTaskIdRequest, "/v1/3dmagic/createTask");
        Modeling3dReconstructInitResult modeling3dReconstructInitResult = null;

        // A null return code counts as failure and goes to the error branch.
        if (getTaskIdResponse.getRetCode() != null && getTaskIdResponse.getRetCode().equals("0")) {
            GetTaskIdResult getTaskIdResult = getTaskIdResponse.getData();
            taskRecord = new TaskRecord();
            taskRecord.setTaskId(getTaskIdResult.getTaskId());
            taskRecord.setBlockSize(getTaskIdResult.getBlockSize());
            // The saved record starts at status 0 and takes its block size from the server's
            // response.
            taskRecord.setTaskStatus(0);

            TaskDatabase.saveTask(taskRecord);

            taskInfo.setEndTime(System.currentTimeMillis());
            // taskInfo's result code is "0" on success, and the mapped error code as text on
            // failure.
            taskInfo.setResultCode("0");
            CreateTaskEvent.createTask(taskInfo);

            // The init result's code is the parsed return code, which is 0 on this branch.
            modeling3dReconstructInitResult = new Modeling3dReconstructInitResult(getTaskIdResponse.getData().getTaskId(),
                    Integer.parseInt(getTaskIdResponse.getRetCode()), "Init Task Success!");
        } else {
            // On failure the raw return code is mapped by RetCodeUtils, and the mapped code picks
            // the message. The result then carries a null task id.
            int errorCode = RetCodeUtils.toErrorCode(getTaskIdResponse.getRetCode());

            taskInfo.setEndTime(System.currentTimeMillis());
            taskInfo.setResultCode(String.valueOf(errorCode));
            CreateTaskEvent.createTask(taskInfo);

            modeling3dReconstructInitResult =
                    new Modeling3dReconstructInitResult(null, errorCode,ErrorMessages.getMessage(errorCode));
        }
        return modeling3dReconstructInitResult;
    }

}
