/*
 * Runs cloud task operations (delete, status query, restriction query and restriction update)
 * through a single shared instance. Each public method records a start time and rejects a null or
 * non-alphanumeric task id with code 1104 before any network call. The delete and restriction
 * methods hand the call to a work object, turn its string retCode into an int (0 on success),
 * record an end time and report an analytics event. Deletion first checks the local TaskDatabase
 * and removes the local record only after the cloud delete succeeds. getInstance is the only way
 * to get the object, and each call passes its context to SdkContextHolder.init.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import android.content.Context;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.TaskRestrictInfo;
import com.huawei.hms.objreconstructsdk.data.CloudTaskBase;
import com.huawei.hms.objreconstructsdk.data.TaskResult;
import com.huawei.hms.objreconstructsdk.data.TaskStatus;
import com.huawei.hms.objreconstructsdk.data.ModelingLog;
import com.huawei.hms.objreconstructsdk.data.TaskQueryWork;
import com.huawei.hms.objreconstructsdk.data.ErrorMessages;
import com.huawei.hms.objreconstructsdk.data.SdkContextHolder;
import com.huawei.hms.objreconstructsdk.data.TaskRecord;
import com.huawei.hms.objreconstructsdk.data.HianalyticsReporter;
import com.huawei.hms.objreconstructsdk.data.TaskDatabase;
import com.huawei.hms.objreconstructsdk.data.AnalyticsEvent;
import com.huawei.hms.objreconstructsdk.data.BasicAnalyticsEvent;
import com.huawei.hms.objreconstructsdk.data.FileUtils;
import com.huawei.hms.objreconstructsdk.data.RetCodeUtils;
import com.huawei.hms.objreconstructsdk.data.QueryTaskEvent;
import com.huawei.hms.objreconstructsdk.data.TaskRestrictionEvent;
import com.huawei.hms.objreconstructsdk.data.DeleteWork;
import com.huawei.hms.objreconstructsdk.data.TaskRestrictWork;

public class Modeling3dReconstructTaskUtils {
    private static final String TAG = "Modeling3dReconstructQuery";
    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static Modeling3dReconstructTaskUtils instance;

    private Modeling3dReconstructTaskUtils() {
    }

    /**
     * Locking on the class stops two threads from creating two instances. SdkContextHolder.init is
     * called with every caller's context, not just the first one's.
     */
    public static Modeling3dReconstructTaskUtils getInstance(Context context) {
        synchronized (Modeling3dReconstructTaskUtils.class) {
            if (instance == null) {
                instance = new Modeling3dReconstructTaskUtils();
            }
            SdkContextHolder.init(context);
            return instance;
        }
    }

    /**
     * The result code is reported as a string. Status is 0 only when that code is 0; for example,
     * resultCode 1115 reports result "1115" with status 1. Cost time is this end time minus the
     * start time the caller set.
     */
    private void postDeleteEvent(int resultCode, CloudTaskBase taskBase) {
        taskBase.setEndTime(System.currentTimeMillis());
        taskBase.setResultCode(String.valueOf(resultCode));
        // When AnalyticsSwitch.disabled is set, nothing is reported, but the end time and
        // code are still written to taskBase.
        if (!AnalyticsSwitch.disabled) {
            AnalyticsEvent analyticsEvent = new BasicAnalyticsEvent();
            analyticsEvent.setApiName("Modeling3dReconstructTaskUtils.deleteTask");
            analyticsEvent.setResult(taskBase.getResultCode());
            analyticsEvent.setCostTime(String.valueOf(taskBase.getEndTime() - taskBase.getStartTime()));
            analyticsEvent.setStatusCode("0".equals(taskBase.getResultCode()) ? 0 : 1);
            HianalyticsReporter.getInstance().reportEvent(analyticsEvent);
        }
    }

    /**
     * Returns 0 only when the cloud retCode is exactly "0"; a null or any other code is mapped by
     * RetCodeUtils.toErrorCode to the SDK's int error code.
     */
    private int startDelete(String taskId) {
        ModelingLog.logInfo(TAG, "Begin to delete task!");
        BaseTaskResponse response = new DeleteWork(taskId).deleteTask();
        if (response.getRetCode() == null || !response.getRetCode().equals("0")) {
            return RetCodeUtils.toErrorCode(response.getRetCode());
        }
        return 0;
    }

    /**
     * The result is either a flag or an error code. On retCode "0" with non-null data it is the
     * server's restrict flag; otherwise it is the mapped error code. Callers tell them apart by
     * value and treat only 0 and 1 as flags.
     */
    private int startQueryTaskRestrictStatus(String taskId) {
        ModelingLog.logInfo(TAG, "Begin to query restrict status");
        QueryRestrictTaskResponse queryRestrictTaskResponse = new TaskRestrictWork(taskId).queryRestrict();
        TaskRestrictInfo taskRestrictInfo = queryRestrictTaskResponse.getData();
        // A "0" retCode with null data also takes the error path, so in that case the mapping is
        // given "0".
        if (queryRestrictTaskResponse.getRetCode() == null || !queryRestrictTaskResponse.getRetCode().equals("0") || taskRestrictInfo == null) {
            return RetCodeUtils.toErrorCode(queryRestrictTaskResponse.getRetCode());
        }
        return taskRestrictInfo.getRestrictFlag();
    }

    /**
     * Uses the same success test as startDelete: 0 on retCode "0", otherwise the mapped error
     * code.
     */
    private int startSetTaskStatus(String taskId, int restrictFlag) {
        ModelingLog.logInfo(TAG, "Begin to set restrict status");
        BaseTaskResponse baseTaskResponse = new TaskRestrictWork(taskId, restrictFlag).setRestrict();
        if (baseTaskResponse.getRetCode() == null || !baseTaskResponse.getRetCode().equals("0")) {
            return RetCodeUtils.toErrorCode(baseTaskResponse.getRetCode());
        }
        return 0;
    }

    /**
     * Returns 0 on success, 1104 for a bad id, 1115 when a local record blocks deletion, or the
     * mapped cloud error code; every path reports exactly one delete event.
     */
    public int deleteTask(String taskId) {
        CloudTaskBase cloudTaskBase = new CloudTaskBase();
        cloudTaskBase.setStartTime(System.currentTimeMillis());
        if (taskId == null || !FileUtils.isAlphaNumericName(taskId)) {
            postDeleteEvent(1104, cloudTaskBase);
            return 1104;
        }
        TaskRecord taskRecord = TaskDatabase.queryTask(taskId);
        // A task with no local record is still sent to the cloud. Only a known record whose status
        // is not 0 or 10 blocks it; for example, status 5 returns 1115 with no network call.
        if (taskRecord != null && !(taskRecord.getTaskStatus() == 0 || taskRecord.getTaskStatus() == 10)) {
            postDeleteEvent(1115, cloudTaskBase);
            return 1115;
        }
        int resultCode = startDelete(taskId);
        // The local row is removed only after the cloud confirms, so a failed cloud delete leaves
        // it in place.
        if (resultCode == 0) {
            TaskDatabase.deleteTask(taskId);
        }
        postDeleteEvent(resultCode, cloudTaskBase);
        return resultCode;
    }

    /**
     * An invalid id is answered locally after a query event is reported: a null payload, code 1104
     * and its message. A valid id goes to TaskQueryWork, and its result is returned unchanged.
     */
    public Modeling3dReconstructQueryResult queryTask(String taskId) {
        TaskResult taskResult = new TaskResult();
        taskResult.setStartTime(System.currentTimeMillis());
        if (taskId == null || !FileUtils.isAlphaNumericName(taskId)) {
            taskResult.setEndTime(System.currentTimeMillis());
            taskResult.setResultCode(String.valueOf(1104));
            QueryTaskEvent.report(taskResult);
            return new Modeling3dReconstructQueryResult(null, 1104, ErrorMessages.getMessage(1104));
        }
        TaskQueryWork taskQueryWork = new TaskQueryWork(taskId);
        ModelingLog.logInfo(TAG, "Begin to query status!");
        return taskQueryWork.query(taskResult, true);
    }

    /**
     * Returns 0 or 1 as the restrict flag, or an error code such as 1104. Both paths report a
     * restriction event with 0 as the second argument, while setTaskRestrictStatus passes 1.
     */
    public int queryTaskRestrictStatus(String taskId) {
        ModelingLog.logInfo(TAG, "Query Task Restrict Status");
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setStartTime(System.currentTimeMillis());
        if (taskId == null || !FileUtils.isAlphaNumericName(taskId)) {
            taskStatus.setEndTime(System.currentTimeMillis());
            taskStatus.setResultCode(String.valueOf(1104));
            TaskRestrictionEvent.report(taskStatus, 0);
            return 1104;
        }
        int restrictStatus = startQueryTaskRestrictStatus(taskId);
        taskStatus.setEndTime(System.currentTimeMillis());
        // Only 0 and 1 count as a flag; they are recorded as the status with result "0". Any other
        // value is an error code and is recorded as the result. For example, 1 gives status 1 and
        // result "0".
        if (restrictStatus == 1 || restrictStatus == 0) {
            taskStatus.setStatus(restrictStatus);
            taskStatus.setResultCode("0");
        } else {
            taskStatus.setResultCode(String.valueOf(restrictStatus));
        }
        TaskRestrictionEvent.report(taskStatus, 0);
        return restrictStatus;
    }

    /**
     * The status is set before validation, so the reported event carries the requested flag even
     * when the call is rejected. A flag other than 0 or 1, such as 2, is rejected with 1104 just
     * like a bad id.
     */
    public int setTaskRestrictStatus(String taskId, int restrictFlag) {
        ModelingLog.logInfo(TAG, "Restrict Task");
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setStartTime(System.currentTimeMillis());
        taskStatus.setStatus(restrictFlag);
        if (taskId == null || !FileUtils.isAlphaNumericName(taskId) || !(restrictFlag == 1 || restrictFlag == 0)) {
            taskStatus.setEndTime(System.currentTimeMillis());
            taskStatus.setResultCode(String.valueOf(1104));
            TaskRestrictionEvent.report(taskStatus, 1);
            return 1104;
        }
        int resultCode = startSetTaskStatus(taskId, restrictFlag);
        taskStatus.setEndTime(System.currentTimeMillis());
        // On success this records "0", because startSetTaskStatus returns 0.
        taskStatus.setResultCode(String.valueOf(resultCode));
        TaskRestrictionEvent.report(taskStatus, 1);
        return resultCode;
    }
}
