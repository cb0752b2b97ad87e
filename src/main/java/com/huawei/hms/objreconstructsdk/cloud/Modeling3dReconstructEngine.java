/*
 * Runs the client side of cloud 3D reconstruction as one process-wide instance: it creates tasks,
 * starts and cancels uploads and downloads, and opens a model preview. Each upload or download
 * gets its own HandlerThread with a WorkHandler, kept in uploadThreadMap or downloadThreadMap, and
 * is started by a message carrying the task content (what 1 for an upload, 2 for a download). The
 * WorkHandler's callbacks give back a slot in currentMaxTaskNum, quit the looper and clear the
 * task's flag in taskMap, while the task database records status. Errors found before any work
 * starts go to the listener set at that moment and are reported as events.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.objreconstruct.AnalyticsSwitch;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlBean;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.hms.objreconstructsdk.data.AnalyticsEvent;
import com.huawei.hms.objreconstructsdk.data.BlockRange;
import com.huawei.hms.objreconstructsdk.data.CloudTaskBase;
import com.huawei.hms.objreconstructsdk.data.DownloadModelEvent;
import com.huawei.hms.objreconstructsdk.data.EmptyAnalyticsEvent;
import com.huawei.hms.objreconstructsdk.data.ErrorMessages;
import com.huawei.hms.objreconstructsdk.data.FileUtils;
import com.huawei.hms.objreconstructsdk.data.GetTaskIdWork;
import com.huawei.hms.objreconstructsdk.data.HianalyticsReporter;
import com.huawei.hms.objreconstructsdk.data.ModelingLog;
import com.huawei.hms.objreconstructsdk.data.PreviewModelEvent;
import com.huawei.hms.objreconstructsdk.data.PreviewUrlWork;
import com.huawei.hms.objreconstructsdk.data.RetCodeUtils;
import com.huawei.hms.objreconstructsdk.data.SdkContextHolder;
import com.huawei.hms.objreconstructsdk.data.TaskDatabase;
import com.huawei.hms.objreconstructsdk.data.TaskDetail;
import com.huawei.hms.objreconstructsdk.data.TaskIdUtils;
import com.huawei.hms.objreconstructsdk.data.TaskInfo;
import com.huawei.hms.objreconstructsdk.data.TaskProgress;
import com.huawei.hms.objreconstructsdk.data.TaskRecord;
import com.huawei.hms.objreconstructsdk.data.TaskStatusInfo;
import com.huawei.hms.objreconstructsdk.data.UploadFileEvent;
import com.huawei.hms.objreconstructsdk.data.WorkHandler;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * calling engine for 3D Modeling
 */
public class Modeling3dReconstructEngine {
    private static final String TAG = "Modeling3dReconstructEngine";

    /**
     * Cap on the handlers in both thread maps together, and the value close() resets
     * currentMaxTaskNum to.
     */
    private static final int MAXIMUM_TASK = 10;

    /**
     * Created lazily under the class lock in getInstance; close() does not reset it, so the same
     * instance stays in use.
     */
    private static Modeling3dReconstructEngine instance;

    /**
     * Free-slot counter: each started upload or download takes one, and each finish callback, or
     * cancel whose worker result is 0 or above, gives one back.
     */
    private int currentMaxTaskNum = MAXIMUM_TASK;

    /**
     * Given to new download handlers and used for errors found before a handler exists; when it is
     * null, those errors are only reported as events.
     */
    private Modeling3dReconstructDownloadListener downloadListener;

    /**
     * Upload counterpart of downloadListener, given to new upload handlers and used for early
     * upload errors.
     */
    private Modeling3dReconstructUploadListener uploadListener;

    /**
     * Per-task in-flight flags shared by upload and download: uploading == 1 marks an upload,
     * downloading == 1 a download. While a flag is set, a second request of the same kind gets 1107.
     */
    private final Map<String, BlockRange> taskMap = new ConcurrentHashMap<>();

    /**
     * One WorkHandler, each on its own HandlerThread, per running upload; downloadThreadMap holds
     * the running downloads, so that an upload and a download of one task each keep their own.
     * Together their sizes drive the busy check, and listener changes are pushed to every entry.
     */
    private final Map<String, WorkHandler> uploadThreadMap = new ConcurrentHashMap<>();

    private final Map<String, WorkHandler> downloadThreadMap = new ConcurrentHashMap<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private Modeling3dReconstructEngine() {
    }

    /**
     * Get the instance of upload/download engine
     *
     * @param context Context.
     * @return Modeling3dReconstructEngine
     */
    public static Modeling3dReconstructEngine getInstance(Context context) {
        // The check and the creation run under the class lock so concurrent first calls share one
        // instance; the context goes to SdkContextHolder on every call, not only the first.
        synchronized (Modeling3dReconstructEngine.class) {
            if (instance == null) {
                instance = new Modeling3dReconstructEngine();
            }
            SdkContextHolder.init(context);
            return instance;
        }
    }

    /**
     * Create a 3D modeling task.
     *
     * @param setting The setting for 3D reconstruction, including reconstruct mode and texture mode
     * @return init result
     */
    public Modeling3dReconstructInitResult initTask(Modeling3dReconstructSetting setting) {
        // Returns 1121 with no task ID when the task database is not ready, before any task work
        // is built.
        if (!TaskDatabase.isDatabaseReady()) {
            return new Modeling3dReconstructInitResult(null, 1121, ErrorMessages.getMessage(1121));
        }
        // Only reconstruct mode 0 is accepted; a null setting or any other mode gives 1104. The
        // mode, texture mode and task type are stored as strings on TaskInfo, and GetTaskIdWork
        // produces the result.
        if (setting != null && setting.getReconstructMode() == 0) {
            GetTaskIdWork modelingWork = new GetTaskIdWork();
            TaskInfo taskInfo = new TaskInfo(String.valueOf(setting.getReconstructMode()));
            taskInfo.setTextureMode(String.valueOf(setting.getTextureMode()));
            taskInfo.setStartTime(System.currentTimeMillis());
            taskInfo.setTaskType(String.valueOf(setting.getTaskType()));
            return modelingWork.initTask(setting, taskInfo);
        } else {
            ModelingLog.logError(TAG, "Init task error please check setting!");
            return new Modeling3dReconstructInitResult(null, 1104, ErrorMessages.getMessage(1104));
        }
    }

    /**
     * Upload the files which are in the directory.
     *
     * @param taskId Task ID
     * @param directoryPath fully qualified path of file
     */
    public void uploadFile(String taskId, String directoryPath) {
        // The start time is taken before any check so that even early rejections report a duration
        // in the upload event.
        TaskDetail uploadFileInfo = new TaskDetail();
        uploadFileInfo.setStartTime(System.currentTimeMillis());
        // Each rejection goes through callUploadBackAndPostEvent, which calls onError when a
        // listener is set and always posts the upload event; the database case uses 1106.
        if (!TaskDatabase.isDatabaseReady()) {
            callUploadBackAndPostEvent(taskId, uploadListener, 1106, uploadFileInfo);
            return;
        }
        // taskId must be non-null and pass FileUtils.isAlphaNumericName; a null ID reaches the
        // listener as an empty string. No flag has been set yet, so none needs clearing.
        if (taskId == null || directoryPath == null || !FileUtils.isAlphaNumericName(taskId)) {
            ModelingLog.logError(TAG, "Upload parameter check Failed.");
            callUploadBackAndPostEvent(taskId == null ? "" : taskId, uploadListener, 1104, uploadFileInfo);
            return;
        }

        UploadTaskContent uploadTaskContent = new UploadTaskContent(taskId, directoryPath, uploadFileInfo);
        BlockRange flags = taskMap.get(taskId);
        // An existing entry may hold a running download's flag. Setting uploading on it, instead
        // of replacing it, keeps that flag.
        if (flags != null) {
            if (flags.getUploading() == 1) {
                callUploadBackAndPostEvent(taskId, uploadListener, 1107, uploadFileInfo);
                return;
            } else {
                flags.setUploading(1);
            }
        } else {
            // New entry for a task with no running work; the busy check in startUploadWork clears
            // this flag again if it rejects the upload.
            BlockRange newFlags = new BlockRange(1, 0);
            taskMap.put(taskId, newFlags);
        }
        startUploadWork(uploadTaskContent);
    }

    /**
     * Cancel a certain upload task
     *
     * @param taskId Task ID
     * @return ret code
     */
    public int cancelUpload(String taskId) {
        // Type 0 selects the upload thread map; 1119 is returned when no upload handler is
        // registered for the task or when the worker's cancel result is negative.
        return cancel(taskId, 1119, 0);
    }

    /**
     * Download the model with a custom configuration.
     *
     * @param taskId Task ID
     * @param directoryPath fully qualified path of directory
     * @param config for downloading 3dObjModel. see {@link Modeling3dReconstructDownloadConfig}
     */
    public void downloadModelWithConfig(String taskId, String directoryPath, Modeling3dReconstructDownloadConfig config) {
        TaskStatusInfo downloadFileInfo = new TaskStatusInfo();
        downloadFileInfo.setStartTime(System.currentTimeMillis());
        // A missing trailing slash is added, so "models/out" becomes "models/out/"; a null path is
        // rejected by the pre-check before it is used.
        String modelDir = directoryPath;
        if (directoryPath != null && !directoryPath.endsWith("/")) {
            modelDir += "/";
        }
        DownloadTaskContent content = new DownloadTaskContent(taskId, modelDir, downloadFileInfo);

        // Order matters. The pre-check sets the task's download flag, so every later rejection
        // must clear it or the task stays blocked with 1107.
        if (downloadPreCheck(taskId, config, directoryPath, downloadFileInfo)) {
            return;
        }
        if (downloadConfigCheck(taskId, config, downloadFileInfo, content)) {
            return;
        }

        content.setConfig(config);
        startDownloadWork(taskId, content);
    }

    /**
     * Returns true after reporting an error: 1104 for a null or invalid config, 1130 for GLTF with
     * texture mode 1. The task's download flag is cleared in both cases.
     */
    private boolean downloadConfigCheck(
            String taskId,
            Modeling3dReconstructDownloadConfig config,
            TaskStatusInfo downloadFileInfo,
            DownloadTaskContent content) {
        if (config == null || paramsCheck(config)) {
            callDownloadBackAndPostEvent(taskId, downloadListener, 1104, downloadFileInfo);
            clearTaskFlag(taskId, 1);
            return true;
        }
        // Reached only with a valid format and mode; both are stored on the content's status info
        // for the download work.
        content.getDownloadInfo().setTextureMode(config.getTextureMode());
        content.getDownloadInfo().setModelFormat(config.getModelFormat());
        // GLTF does not support texture mode 1
        if (config.getModelFormat().equals("GLTF") && config.getTextureMode().equals(1)) {
            callDownloadBackAndPostEvent(taskId, downloadListener, 1130, downloadFileInfo);
            clearTaskFlag(taskId, 1);
            return true;
        }
        return false;
    }

    /**
     * Returns true after reporting an error: 1109 when the database is not ready, 1104 for a bad
     * task ID or a null path, 1107 when a download of the task is already flagged. Otherwise it
     * sets the download flag, keeping any upload flag on an existing entry, and returns false; the
     * caller must clear the flag on any later rejection.
     */
    private boolean downloadPreCheck(
            String taskId,
            Modeling3dReconstructDownloadConfig config,
            String directoryPath,
            TaskStatusInfo downloadFileInfo) {
        // Format and mode are recorded first so that even the earliest error events carry them;
        // the deprecated path passes null and keeps the OBJ format its caller set.
        if (config != null) {
            downloadFileInfo.setTextureMode(config.getTextureMode());
            downloadFileInfo.setModelFormat(config.getModelFormat());
        }
        if (!TaskDatabase.isDatabaseReady()) {
            callDownloadBackAndPostEvent(taskId, downloadListener, 1109, downloadFileInfo);
            return true;
        }
        if (taskId == null || directoryPath == null || !FileUtils.isAlphaNumericName(taskId)) {
            String taskIdOfCallback = taskId == null ? "" : taskId;
            callDownloadBackAndPostEvent(taskIdOfCallback, downloadListener, 1104, downloadFileInfo);
            return true;
        }
        BlockRange flags = taskMap.get(taskId);
        if (flags != null) {
            if (flags.getDownloading() == 1) {
                callDownloadBackAndPostEvent(taskId, downloadListener, 1107, downloadFileInfo);
                return true;
            }
            flags.setDownloading(1);
        } else {
            BlockRange newFlags = new BlockRange();
            newFlags.setDownloading(1);
            taskMap.put(taskId, newFlags);
        }
        return false;
    }

    /**
     * Returns true for an invalid config: a format that is not exactly OBJ, GLTF or FBX (case
     * matters), or a texture mode other than 0 or 1. For example, "obj" with mode 0 gives true,
     * which leads to 1104.
     */
    private boolean paramsCheck(Modeling3dReconstructDownloadConfig config) {
        boolean isModelFormatErr = !config.getModelFormat().equals("OBJ")
                && !config.getModelFormat().equals("GLTF")
                && !config.getModelFormat().equals("FBX");
        boolean isTextureMode = !config.getTextureMode().equals(1) && !config.getTextureMode().equals(0);
        return isModelFormatErr || isTextureMode;
    }

    /**
     * Download the required model file from the cloud
     *
     * @param taskId Task ID
     * @param directoryPath fully qualified path of directory
     */
    @Deprecated
    public void downloadModel(String taskId, String directoryPath) {
        // Always downloads as OBJ, sets no config on the content and skips downloadConfigCheck.
        TaskStatusInfo downloadFileInfo = new TaskStatusInfo();
        downloadFileInfo.setModelFormat("OBJ");
        downloadFileInfo.setStartTime(System.currentTimeMillis());
        if (downloadPreCheck(taskId, null, directoryPath, downloadFileInfo)) {
            return;
        }
        // The slash is added only after the pre-check, which has already rejected a null path.
        String modelDir = directoryPath;
        if (!directoryPath.endsWith("/")) {
            modelDir += "/";
        }
        DownloadTaskContent content = new DownloadTaskContent(taskId, modelDir, downloadFileInfo);
        startDownloadWork(taskId, content);
    }

    /**
     * Cancel a certain download task
     *
     * @param taskId Task ID
     * @return ret code
     */
    public int cancelDownload(String taskId) {
        // Type 1 selects the download map; 1120 is returned when no download handler is registered
        // or when the worker's cancel result is negative.
        return cancel(taskId, 1120, 1);
    }

    /**
     * Shared by both cancel calls: type 0 means upload, 1 means download, and code is the result
     * when nothing is cancelled. A registered worker's cancelTask result of 0 or above becomes the
     * return code and gives a slot back. In both cases the looper quits, the handler is removed,
     * the flag of that type is cleared, and the task's database record is set to status 0 for an
     * upload or deleted for a download. Every path posts a cancel event with the returned code.
     */
    private int cancel(String taskId, int code, int type) {
        int retCode = code;
        CloudTaskBase task = new CloudTaskBase();
        task.setStartTime(System.currentTimeMillis());
        // An invalid ID returns 1104 without touching any map.
        if (taskId == null || !FileUtils.isAlphaNumericName(taskId)) {
            postCancelEvent(task, type, 1104);
            return 1104;
        }
        Map<String, WorkHandler> threadMap = type == 0 ? uploadThreadMap : downloadThreadMap;
        WorkHandler registered = threadMap.get(taskId);
        if (registered != null) {
            WorkHandler worker = threadMap.get(taskId);
            if (worker != null) {
                int cancelResult = worker.cancelTask();
                if (cancelResult == 0) {
                    retCode = 0;
                    currentMaxTaskNum++;
                } else if (cancelResult > 0) {
                    retCode = cancelResult;
                    currentMaxTaskNum++;
                }
                // Quit whatever cancelTask returned, which ends this task's HandlerThread.
                worker.getLooper().quit();
            }
            threadMap.remove(taskId);
            clearTaskFlag(taskId, type);

            if (type == 0) {
                updateTaskStatus(taskId, 0);
            } else {
                TaskDatabase.deleteTask(taskId);
            }
        }
        postCancelEvent(task, type, retCode);
        return retCode;
    }

    /**
     * Register a upload callback for 3D Modeling upload returning
     *
     * @param listener listener
     */
    public void setReconstructUploadListener(Modeling3dReconstructUploadListener listener) {
        // The new listener, null included, replaces the old one on every running upload handler,
        // and is also used for later uploads and early errors.
        uploadListener = listener;
        for (Map.Entry<String, WorkHandler> entry : uploadThreadMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                WorkHandler fileThread = entry.getValue();
                fileThread.setUploadListener(uploadListener);
            }
        }
    }

    /**
     * Register a Download callback for 3D Modeling download returning.
     *
     * @param listener listener
     */
    public void setReconstructDownloadListener(Modeling3dReconstructDownloadListener listener) {
        // Like the upload setter, this pushes the listener to every running download handler.
        downloadListener = listener;
        for (Map.Entry<String, WorkHandler> entry : downloadThreadMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                WorkHandler fileThread = entry.getValue();
                fileThread.setDownloadListener(downloadListener);
            }
        }
    }

    /**
     * Takes a slot and starts a dedicated HandlerThread for the upload. The handler is put in
     * uploadThreadMap and given its listener and callback before the message is sent, so
     * completion can find and remove it.
     */
    private void startUploadWork(UploadTaskContent uploadTaskContent) {
        String taskId = uploadTaskContent.getTaskId();
        TaskDetail uploadFileInfo = uploadTaskContent.getUploadFileInfo();
        // Rejects with 1105 when 10 workers exist or the free-slot count is below what the map
        // size implies. For example, 3 handlers with currentMaxTaskNum 6 gives 10 - 3 = 7 > 6, so
        // the call is rejected. Clearing the task's upload flag lets the task be retried.
        int running = uploadThreadMap.size() + downloadThreadMap.size();
        if (running >= MAXIMUM_TASK || (MAXIMUM_TASK - running) > currentMaxTaskNum) {
            ModelingLog.logError(TAG, "engine too busy");
            callUploadBackAndPostEvent(taskId, uploadListener, 1105, uploadFileInfo);
            clearTaskFlag(taskId, 0);
            return;
        }
        // The thread is named after the task ID; getLooper() waits until the started thread has
        // its looper.
        HandlerThread fileThread = new HandlerThread(taskId);
        fileThread.start();
        WorkHandler uploadWorkHandler = new WorkHandler(fileThread.getLooper());
        uploadThreadMap.put(taskId, uploadWorkHandler);
        uploadWorkHandler.setUploadListener(uploadListener);
        // Both callbacks give the slot back, quit the handler's looper, remove the handler from
        // the map and clear the upload flag; only failure also sets the task status to 0 in the
        // database.
        uploadWorkHandler.setUploadCallback(new WorkHandler.FileUploadCallback() {
            @Override
            public void uploadFileFail(String taskId) {
                ++currentMaxTaskNum;
                WorkHandler uploadWorkHandler = uploadThreadMap.get(taskId);
                if (uploadWorkHandler != null) {
                    uploadWorkHandler.getLooper().quit();
                }

                clearTaskFlag(taskId, 0);
                uploadThreadMap.remove(taskId);
                updateTaskStatus(taskId, 0);
            }

            @Override
            public void uploadFileSuccess(String taskId) {
                ++currentMaxTaskNum;
                WorkHandler uploadWorkHandler = uploadThreadMap.get(taskId);
                if (uploadWorkHandler != null) {
                    uploadWorkHandler.getLooper().quit();
                }

                uploadThreadMap.remove(taskId);
                clearTaskFlag(taskId, 0);
                ModelingLog.logInfo(TAG, "current maximum number of tasks :" + currentMaxTaskNum);
            }
        });
        // One slot per started upload, returned by the callbacks or by cancel.
        --currentMaxTaskNum;
        // Saves status 1 for the task, creating a record if none exists.
        updateTaskStatus(taskId, 1);
        Message msg = Message.obtain();
        // The message, what 1, goes out only if the task still has an entry in taskMap at this
        // point.
        if (taskMap.get(taskId) != null) {
            msg.what = 1;
            msg.obj = uploadTaskContent;
            uploadWorkHandler.sendMessage(msg);
        }
    }

    /**
     * Same pattern as startUploadWork, for downloads: busy check, dedicated HandlerThread,
     * callback, one slot taken, status 7 saved, and a message with what 2.
     */
    private void startDownloadWork(String taskId, DownloadTaskContent downloadTaskContent) {
        TaskStatusInfo downloadFileInfo = downloadTaskContent.getDownloadInfo();
        int running = uploadThreadMap.size() + downloadThreadMap.size();
        if (running >= MAXIMUM_TASK || (MAXIMUM_TASK - running) > currentMaxTaskNum) {
            ModelingLog.logError(TAG, "engine too busy");
            callDownloadBackAndPostEvent(taskId, downloadListener, 1105, downloadFileInfo);
            clearTaskFlag(taskId, 1);
            return;
        }
        HandlerThread fileThread = new HandlerThread(taskId);
        fileThread.start();
        WorkHandler downloadWorkHandler = new WorkHandler(fileThread.getLooper());
        downloadThreadMap.put(taskId, downloadWorkHandler);
        downloadWorkHandler.setDownloadListener(downloadListener);
        // On failure the task's database record is deleted; on success it is left in place. Both
        // paths give the slot back, quit the looper, remove the handler and clear the download
        // flag.
        downloadWorkHandler.setDownloadCallback(new WorkHandler.FileDownloadCallback() {
            @Override
            public void downloadFileFail(String taskId) {
                ++currentMaxTaskNum;
                WorkHandler downloadWorkHandler = downloadThreadMap.get(taskId);
                if (downloadWorkHandler != null) {
                    downloadWorkHandler.getLooper().quit();
                }
                downloadThreadMap.remove(taskId);
                clearTaskFlag(taskId, 1);
                TaskDatabase.deleteTask(taskId);
            }

            @Override
            public void downloadFileSuccess(String taskId) {
                ++currentMaxTaskNum;
                WorkHandler downloadWorkHandler = downloadThreadMap.get(taskId);
                if (downloadWorkHandler != null) {
                    downloadWorkHandler.getLooper().quit();
                }
                downloadThreadMap.remove(taskId);
                clearTaskFlag(taskId, 1);
                ModelingLog.logInfo(TAG, "current maximum number of tasks :" + currentMaxTaskNum);
            }
        });
        --currentMaxTaskNum;
        updateTaskStatus(taskId, 7);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = downloadTaskContent;
        downloadWorkHandler.sendMessage(msg);
    }

    /**
     * Stops every upload and download handler: each is told to cancel, its task status is set to
     * 0, its cached files are cleared and its looper quits, and both maps are emptied. The slot
     * counter and flags are then reset and SdkContextHolder is released; the next getInstance call
     * passes a context to it again.
     */
    public void close() {
        for (Map<String, WorkHandler> threadMap : Arrays.asList(uploadThreadMap, downloadThreadMap)) {
            for (Map.Entry<String, WorkHandler> entry : threadMap.entrySet()) {
                if (entry != null) {
                    WorkHandler fileThread = threadMap.get(entry.getKey());
                    if (fileThread != null) {
                        fileThread.cancelTask();
                        updateTaskStatus(entry.getKey(), 0);
                        fileThread.clearCachedFiles();
                        fileThread.getLooper().quit();
                    }
                }
            }
            threadMap.clear();
        }
        currentMaxTaskNum = MAXIMUM_TASK;
        taskMap.clear();
        SdkContextHolder.release();
    }

    /**
     * Calls onError on the given listener when one is set, then stamps the end time and the code,
     * as a string, onto the info and reports the upload event whether or not a listener exists.
     */
    protected void callUploadBackAndPostEvent(
            final String taskId,
            final Modeling3dReconstructUploadListener listener,
            final int retCode,
            TaskDetail uploadFileInfo) {
        if (listener != null) {
            listener.onError(taskId, retCode, ErrorMessages.getMessage(retCode));
        }
        uploadFileInfo.setEndTime(System.currentTimeMillis());
        uploadFileInfo.setResultCode(String.valueOf(retCode));
        UploadFileEvent.report(uploadFileInfo);
    }

    /**
     * Download counterpart of callUploadBackAndPostEvent, reporting through DownloadModelEvent.
     */
    protected void callDownloadBackAndPostEvent(
            final String taskId,
            final Modeling3dReconstructDownloadListener downloadListener,
            final int retCode,
            TaskStatusInfo statusInfo) {
        if (downloadListener != null) {
            downloadListener.onError(taskId, retCode, ErrorMessages.getMessage(retCode));
        }
        statusInfo.setEndTime(System.currentTimeMillis());
        statusInfo.setResultCode(String.valueOf(retCode));

        DownloadModelEvent.reportDownload(statusInfo);
    }

    /**
     * Get preview URL and preview the 3D model.
     *
     * @param taskId Task Id
     * @param context The caller activity.
     * @param previewConfig object of the previewConfig
     * @param previewListener see {@link Modeling3dReconstructPreviewListener}
     */
    public void previewModelWithConfig(
            String taskId,
            Context context,
            Modeling3dReconstructPreviewConfig previewConfig,
            Modeling3dReconstructPreviewListener previewListener) {
        // Passes the config on, so the request carries its texture mode and the preview receives
        // the HTML URL.
        configPreview(taskId, context, previewConfig, previewListener);
    }

    /**
     * Get preview URL and preview the 3D model.
     *
     * @param taskId Task ID
     * @param context The calling activity.
     * @param previewListener see {@link Modeling3dReconstructPreviewListener}
     */
    @Deprecated
    public void previewModel(
            String taskId,
            Context context,
            Modeling3dReconstructPreviewListener previewListener) {
        // With a null config, neither a texture mode nor an HTML URL is used.
        configPreview(taskId, context, null, previewListener);
    }

    private void configPreview(
            String taskId,
            Context context,
            Modeling3dReconstructPreviewConfig previewConfig,
            Modeling3dReconstructPreviewListener previewListener) {
        // On the UI thread the preview request must not hold up the app: the call goes on on a
        // thread of its own, and its outcome reaches the listener from there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> configPreview(taskId, context, previewConfig, previewListener), "PreviewRequest").start();
            return;
        }
        // Runs off the UI thread from here on. The progress record gets a start time, plus the
        // texture mode when a config is given, so every reported event carries them.
        TaskProgress taskProgress = new TaskProgress();
        taskProgress.setStartTime(System.currentTimeMillis());
        if (previewConfig != null) {
            taskProgress.setTextureMode(previewConfig.getTextureMode());
        }
        // Checks run in order: a database that is not ready gives 1126, a null task ID or context
        // gives 1104, and a task ID whose TaskIdUtils.parseTaskIndex value is 2 gives 1135.
        if (!TaskDatabase.isDatabaseReady()) {
            postPreviewCallBackAndPostEvent(taskId, taskProgress, 1126, previewListener);
            return;
        }
        if (taskId == null || context == null) {
            postPreviewCallBackAndPostEvent(taskId, taskProgress, 1104, previewListener);
            return;
        }
        if (TaskIdUtils.parseTaskIndex(taskId) == 2) {
            postPreviewCallBackAndPostEvent(taskId, taskProgress, 1135, previewListener);
            return;
        }
        PreviewUrlResponse previewUrlBeanResponse = new PreviewUrlResponse();
        // Without a config, the request uses the one-argument PreviewUrlWork constructor and no
        // texture mode.
        PreviewUrlWork previewWork = previewConfig != null ? new PreviewUrlWork(taskId, previewConfig.getTextureMode()) : new PreviewUrlWork(taskId);
        ExecutorService exec = Executors.newSingleThreadExecutor();
        // A single-use executor. shutdown() lets its thread exit once the request ends, and
        // future.get() blocks the calling thread, never the UI thread, until then.
        Future<PreviewUrlResponse> future = exec.submit(previewWork::requestPreviewUrl);
        exec.shutdown();
        try {
            previewUrlBeanResponse = future.get();
        } catch (ExecutionException | InterruptedException e) {
            ModelingLog.logError(TAG, "Get PreviewResponse failed!");
            postPreviewCallBackAndPostEvent(taskId, taskProgress, 1126, previewListener);
        }
        // Only return code "0" leads to the preview screen; any other non-null code is converted
        // by RetCodeUtils and reported, and a null code reports nothing.
        if (previewUrlBeanResponse.getRetCode() != null && previewUrlBeanResponse.getRetCode().equals("0")) {
            PreviewUrlBean previewUrlBean = previewUrlBeanResponse.getData();
            // A success with no data or no result URL is reported as 1112.
            if (previewUrlBean == null || previewUrlBean.getResultUrl() == null) {
                postPreviewCallBackAndPostEvent(taskId, taskProgress, 1112, previewListener);
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            // NEW_TASK lets the activity start from any Context, not only from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is named by a class string. The extras carry the result URL and the
            // task ID, the HTML URL only when there is a config, and a key only when the response
            // has one.
            intent.setClassName(context, "com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity");
            intent.putExtra("resultUrl", previewUrlBean.getResultUrl());
            if (previewConfig != null) {
                intent.putExtra("htmlUrl", previewUrlBean.getHtmlUrl());
            }
            intent.putExtra("taskId", taskId);
            if (previewUrlBean.getKey() != null) {
                intent.putExtra("key", previewUrlBean.getKey());
            }
            // Listeners and progress are handed to the activity through a static setter before it
            // starts, rather than through the intent.
            PreviewModelActivity.setListeners(previewListener, taskProgress);
            // A failure to start the activity is reported as 1126.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ModelingLog.logError(TAG, "preview start failed!");
                postPreviewCallBackAndPostEvent(taskId, taskProgress, 1126, previewListener);
            }
        } else if (previewUrlBeanResponse.getRetCode() != null) {
            int errCode = RetCodeUtils.toErrorCode(previewUrlBeanResponse.getRetCode());
            postPreviewCallBackAndPostEvent(taskId, taskProgress, errCode, previewListener);
        }
    }

    protected void postPreviewCallBackAndPostEvent(String taskId, TaskProgress taskProgress, int errorCode, Modeling3dReconstructPreviewListener listener) {
        if (listener != null) {
            // When a listener is set, 1103 becomes 1112 before onError, and the event records that
            // new value too; with no listener, 1103 is recorded as it is.
            if (errorCode == 1103) {
                errorCode = 1112;
            }
            listener.onError(taskId, errorCode, ErrorMessages.getMessage(errorCode));
        }
        taskProgress.setEndTime(System.currentTimeMillis());
        taskProgress.setResultCode(String.valueOf(errorCode));
        PreviewModelEvent.report(taskProgress);
    }

    protected void postCancelEvent(CloudTaskBase task, int cancel_type, int cancelRetCode) {
        // cancel_type 0 names the upload cancel API in the event, and any other value names the
        // download one.
        String apiName = cancel_type == 0
              ? "Modeling3dReconstructEngine.cancelUpload"
              : "Modeling3dReconstructEngine.cancelDownload";
        task.setEndTime(System.currentTimeMillis());
        // The cancel return code is reported as a string. The event status is 0 only when that code
        // is "0".
        task.setResultCode(String.valueOf(cancelRetCode));

        // report the cancel event unless analytics is switched off
        if (!AnalyticsSwitch.disabled) {
            AnalyticsEvent event = new EmptyAnalyticsEvent();
            event.setApiName(apiName);
            event.setResult(task.getResultCode());
            // Elapsed milliseconds between the task's start and end stamps.
            event.setCostTime(String.valueOf(task.getEndTime() - task.getStartTime()));
            event.setStatusCode("0".equals(task.getResultCode()) ? 0 : 1);
            HianalyticsReporter.getInstance().reportEvent(event);
        }
    }

    /**
     * Does nothing when the database is not ready. Otherwise it updates the task's record, or
     * creates one holding only the ID, and saves it; the statuses used in this class are 0, 1 and
     * 7.
     */
    protected void updateTaskStatus(String taskId, int status) {
        if (TaskDatabase.isDatabaseReady()) {
            TaskRecord taskRecord = TaskDatabase.queryTask(taskId);
            if (taskRecord == null) {
                taskRecord = new TaskRecord();
                taskRecord.setTaskId(taskId);
            }
            taskRecord.setTaskStatus(status);
            TaskDatabase.saveTask(taskRecord);
        }
    }

    /**
     * Clears the task's upload (type 0) or download (type 1) flag. The entry goes once neither is
     * set, so the other kind's flag stays while that work runs.
     */
    private void clearTaskFlag(String taskId, int type) {
        // computeIfPresent makes clearing and removal one atomic step on the concurrent map, and
        // does nothing for an unknown task. Returning null removes the entry. For example, with
        // both flags at 1, clearing type 0 leaves the download flag at 1, so the entry stays.
        taskMap.computeIfPresent(taskId, (id, flags) -> {
            if (type == 0) {
                flags.setUploading(0);
            } else {
                flags.setDownloading(0);
            }
            return flags.getUploading() == 0 && flags.getDownloading() == 0 ? null : flags;
        });
    }
}
