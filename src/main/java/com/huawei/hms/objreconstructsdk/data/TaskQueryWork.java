/*
 * Asks the cloud service about one task in two ways. query gives the status for the public query
 * result and fills in a TaskResult used for event reporting. execute is the download stage: it
 * checks that the task is reconstructed, then fetches the model URL for the task's download config
 * and stores it on the task. Both build their requests from the same prefix-stripped id and task
 * index, taken from taskId.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructQueryResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryReq;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;

/**
 * Queries a task's status, and before a download the model's URL.
 */
public class TaskQueryWork extends BaseWork {
    /**
     * Set by the constructor, or in execute from the task; queryTask reads it in both cases.
     */
    private String taskId;

    public TaskQueryWork() {
    }

    public TaskQueryWork(String taskId) {
        this.taskId = taskId;
    }

    public ReconstructQueryResp queryTask() {
        ModelingLog.logInfo("TaskQueryWork", "Begin to query task");
        ReconstructQueryReq request = new ReconstructQueryReq(TaskIdUtils.stripPrefix(taskId),
            TaskIdUtils.parseTaskIndex(taskId));
        return RemoteClient.getInstance().queryReconstruct(request, "/v1/3dmagic/queryTask");
    }

    /**
     * The result carries the status, formats and fail reason with code 0, or the mapped error
     * code. The result code of taskResult carries the code for the query event, sent when report
     * is set.
     */
    public Modeling3dReconstructQueryResult query(TaskResult taskResult, boolean report) {
        ReconstructQueryResp response = queryTask();
        ReconstructQueryMeta meta = response.getData();
        Modeling3dReconstructQueryResult result;
        // Counts as success only when the return code is "0" and the data and its status are both
        // there; anything else goes through the error mapping.
        if ("0".equals(response.getRetCode()) && meta != null && meta.getTaskStatus() != null) {
            result = new Modeling3dReconstructQueryResult(taskId, 0, "Query Task Success!");
            result.setStatus(meta.getTaskStatus());
            result.setFileFormat(meta.getFileFormat());
            result.setReconstructFailMessage(meta.getReconstructFailReason());
            // taskResult gets a status only on success; on error only its code and end time
            // change.
            taskResult.setStatus(meta.getTaskStatus());
            taskResult.setResultCode("0");
        } else {
            int errorCode = RetCodeUtils.toErrorCode(response.getRetCode());
            result = new Modeling3dReconstructQueryResult(taskId, errorCode, ErrorMessages.getMessage(errorCode));
            taskResult.setResultCode(String.valueOf(errorCode));
        }
        // The end time is stamped on every path, so a reported event always carries one.
        taskResult.setEndTime(System.currentTimeMillis());
        if (report) {
            QueryTaskEvent.report(taskResult);
        }
        return result;
    }

    /**
     * Download stage: the task must be reconstructed (status 3). The model URL for the task's
     * config is then left in task.getDownloadUrl() for RemoteClient.downloadFile. Returns 0, or the
     * error code after reporting it.
     */
    public int execute() {
        // Taken before the cancellation check so that fail, which reports under taskId, always has
        // the current task's id.
        taskId = task.getTaskId();
        if (task.isCancelled()) {
            return 0;
        }
        saveStatus(8);
        ReconstructQueryResp queryResp = queryTask();
        ReconstructQueryMeta queryMeta = queryResp.getData();
        if (!"0".equals(queryResp.getRetCode()) || queryMeta == null || queryMeta.getTaskStatus() == null) {
            return fail(RetCodeUtils.toErrorCode(queryResp.getRetCode()));
        }
        // Any status other than 3 is refused with 1115; the tests call this "not reconstructed
        // yet".
        if (queryMeta.getTaskStatus() != 3) {
            return fail(1115);
        }
        QueryModelUrlRequest urlRequest = new QueryModelUrlRequest(TaskIdUtils.stripPrefix(taskId),
            TaskIdUtils.parseTaskIndex(taskId));
        Modeling3dReconstructDownloadConfig config = task.getConfig();
        // With no config, the request goes out without a format or texture mode, leaving the
        // choice to the service.
        if (config != null) {
            urlRequest.setFileFormat(config.getModelFormat());
            urlRequest.setTextureMode(config.getTextureMode());
        }
        QueryModelUrlResponse urlResp = RemoteClient.getInstance().queryModelUrl(urlRequest, "/v1/3dmagic/downloadUrl");
        QueryModelUrlMeta urlMeta = urlResp.getData();
        // A non-zero return code wins over missing data; missing data or a missing URL with code
        // "0" gives 1112.
        if (!"0".equals(urlResp.getRetCode())) {
            return fail(RetCodeUtils.toErrorCode(urlResp.getRetCode()));
        }
        if (urlMeta == null || urlMeta.getResultUrl() == null) {
            return fail(1112);
        }
        task.setDownloadUrl(urlMeta.getResultUrl());
        return 0;
    }

    private int fail(int code) {
        notifyDownloadError(taskId, code);
        return code;
    }
}
