/*
 * Sends the delete requests for one task to the remote service. The task id given at construction
 * is split into the raw id and its numeric version prefix, and both go into each request.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteUploadFileRequest;

public class DeleteWork extends BaseWork {
    private final String taskId;

    public DeleteWork(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 删除任务
     *
     * @return 删除任务response
     */
    public DeleteTaskResponse deleteTask() {
        ModelingLog.logInfo("DeleteWork", "Begin to delete taskId");
        // Example: "2Xabc" is sent as id "abc" with index 2, while an id without "X" goes as is
        // with index 0.
        DeleteTaskRequest request = new DeleteTaskRequest(TaskIdUtils.stripPrefix(taskId), TaskIdUtils.parseTaskIndex(taskId));
        return RemoteClient.getInstance().deleteTask(request, "/v1/3dmagic/deleteTask");
    }

    /**
     * 删除上传过程中的文件
     *
     * @return retCode
     */
    public int deleteUploadFile() {
        ModelingLog.logInfo("DeleteWork", "Begin to delete uploading File");
        DeleteUploadFileRequest request = new DeleteUploadFileRequest(TaskIdUtils.stripPrefix(taskId), TaskIdUtils.parseTaskIndex(taskId));
        BaseTaskResponse response = RemoteClient.getInstance().deleteUploadFile(request, "/v1/3dmagic/deleteUploadFile");
        // A retCode of exactly "0" gives 0; null or any other code is mapped through RetCodeUtils,
        // so null gives 1112.
        return (response.getRetCode() == null || !response.getRetCode().equals("0")) ?
            RetCodeUtils.toErrorCode(response.getRetCode()) : 0;
    }
}
