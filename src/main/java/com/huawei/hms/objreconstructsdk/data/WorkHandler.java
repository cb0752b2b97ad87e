/*
 * Runs one reconstruction task at a time on the handler's looper, as a chain of numbered messages.
 * An upload is checked and zipped, then split, sent block by block and completed on the server. A
 * download may be converted, then queried, then fetched to a local zip. Every stage reads and
 * writes the single shared taskState, copies the current listeners and callbacks into a new work
 * object, and on success posts the next message to itself. Entry messages 1 and 2 set busy and are
 * refused while it is set. cancelTask marks taskState cancelled so the chain halts, and during
 * block upload it also waits for the remote file to be deleted.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.MetaInfo;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 这个异步队列的工作处理者
 *
 */
public class WorkHandler extends Handler {
    /**
     * Stages copy these four into a fresh work object each time one starts, so a setter called
     * partway through a chain affects only the stages that start after it.
     */
    private FileUploadCallback uploadCallback;

    private FileDownloadCallback downloadCallback;

    private Modeling3dReconstructUploadListener uploadListener;

    private Modeling3dReconstructDownloadListener downloadListener;

    private boolean active = true;

    /**
     * The only task record; every stage reads and writes it. Upload and download share it, so only
     * one task may run at a time, which busy enforces.
     */
    private final ReconstructTask taskState = new ReconstructTask();

    /**
     * Volatile, so a change is visible across threads. It is set when an entry message starts a
     * chain and cleared at each point where a chain ends.
     */
    private volatile boolean busy = false;

    /**
     * Passes the end of a handed-on download to downloadCallback, and ends the chain that started
     * it on the thread that finished it.
     */
    private final FileDownloadCallback downloadEnd = new FileDownloadCallback() {
        @Override
        public void downloadFileSuccess(String fileName) {
            // busy is cleared before forwarding, so a new task sent from inside the callback is
            // not refused as busy.
            busy = false;
            downloadCallback.downloadFileSuccess(fileName);
        }

        @Override
        public void downloadFileFail(String fileName) {
            busy = false;
            if (downloadCallback != null) {
                downloadCallback.downloadFileFail(fileName);
            }
        }
    };

    /**
     * Every stage runs on the given looper's thread, one message at a time, so two stages never
     * touch taskState together.
     */
    public WorkHandler(Looper looper) {
        super(looper);
    }

    public void setUploadCallback(FileUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * 清理缓存文件
     */
    public void clearCachedFiles() {
        // Either path stays null until the stage that sets it has run: the zip stage sets the
        // cache folder and the download stage sets the file. Each is checked before deleting.
        ModelingLog.logInfo("WorkHandler", "Begin to clear file");
        if (taskState.getCacheDir() != null) {
            File cacheDir = new File(taskState.getCacheDir());
            FileUtils.deleteRecursively(cacheDir);
        }
        if (taskState.getDownloadFilePath() != null) {
            File downloadFile = new File(taskState.getDownloadFilePath());
            FileUtils.deleteRecursively(downloadFile);
        }
    }

    /**
     * Each case stores a status value in taskState, runs its work, and then either posts the next
     * stage or ends the chain by clearing busy. Most upload stages that end the chain also delete
     * the cache folder and the split records.
     */
    @Override
    public void handleMessage(Message msg) {
        // 处理器未激活时不执行后续操作
        if (!active) {
            return;
        }
        // Messages chain the stages. Upload runs 1, 4, 6, 16, 8. Download runs 2, 5, 3, 9, or 2,
        // 3, 9 when the task index is 2. Each stage posts the next one only while the task is not
        // cancelled, so cancelTask stops the chain at the next stage boundary.
        switch (msg.what) {
            // 上传任务入队
            case 1: {
                // obj must hold an UploadTaskContent; any other type fails the cast with
                // ClassCastException.
                UploadTaskContent uploadTaskContent = (UploadTaskContent) msg.obj;
                String taskId = uploadTaskContent.getTaskId();
                String fileName = uploadTaskContent.getFilePath();
                TaskDetail uploadFileInfo = uploadTaskContent.getUploadFileInfo();
                // A task already marked cancelled is ignored without any callback.
                if (taskState.isCancelled()) {
                    break;
                }
                // While another chain runs, the new upload is refused with 1106. The refusal is
                // reported three ways: a listener error, a callback failure, and an analytics
                // event stamped with the end time.
                if (busy) {
                    if (null != uploadListener) {
                        uploadListener.onError(taskId, 1106, ErrorMessages.getMessage(1106));
                    }
                    if (null != uploadCallback) {
                        uploadCallback.uploadFileFail(taskId);
                    }
                    uploadFileInfo.setResultCode(String.valueOf(1106));
                    uploadFileInfo.setEndTime(System.currentTimeMillis());
                    UploadFileEvent.report(uploadFileInfo);
                    break;
                }
                // Later stages read the task id back through getTaskId to build their requests. A
                // rejected task leaves the running one's state as it is.
                this.taskState.setTaskId(taskId);
                this.taskState.setFilePath(fileName);
                // Status 1 marks a queued upload. cancelTask reads the stored status to decide
                // whether, and how, it may cancel.
                this.taskState.setStatus(1);
                this.taskState.setUploadFileInfo(uploadFileInfo);
                // A cancel recorded since the check at the top leaves busy unset and posts
                // nothing, so the handler stays free.
                if (!taskState.isCancelled()) {
                    busy = true;
                    Message message = Message.obtain();
                    message.what = 4;
                    sendMessage(message);
                }
                break;
            }
            // 下载任务入队
            case 2: {
                // obj must hold a DownloadTaskContent for this message.
                DownloadTaskContent downloadTaskContent = (DownloadTaskContent) msg.obj;
                String downloadTaskId = downloadTaskContent.getTaskId();
                String fileSavePath = downloadTaskContent.getFileSavePath();
                TaskStatusInfo downloadTaskStatusInfo = downloadTaskContent.getDownloadInfo();
                Modeling3dReconstructDownloadConfig config = downloadTaskContent.getConfig();
                if (taskState.isCancelled()) {
                    break;
                }
                // A download arriving during any running chain is refused with 1109, reported the
                // same three ways as a refused upload.
                if (busy) {
                    if (null != downloadListener) {
                        downloadListener.onError(downloadTaskId, 1109, ErrorMessages.getMessage(1109));
                    }
                    if (null != downloadCallback) {
                        downloadCallback.downloadFileFail(downloadTaskId);
                    }
                    downloadTaskStatusInfo.setResultCode(String.valueOf(1109));
                    downloadTaskStatusInfo.setEndTime(System.currentTimeMillis());
                    DownloadModelEvent.reportDownload(downloadTaskStatusInfo);
                    break;
                }
                this.taskState.setTaskId(downloadTaskId);
                this.taskState.setFileSavePath(fileSavePath);
                this.taskState.setStatus(7);
                this.taskState.setDownloadInfo(downloadTaskStatusInfo);
                this.taskState.setConfig(config);
                // Posting 3 here bypasses stage 5, so these tasks never send a format conversion
                // request.
                if (TaskIdUtils.parseTaskIndex(downloadTaskId) == TaskIdUtils.TYPE_V2) {
                    busy = true;
                    Message message = Message.obtain();
                    message.what = 3;
                    sendMessage(message);
                    break;
                }
                if (!taskState.isCancelled()) {
                    busy = true;
                    Message message = Message.obtain();
                    message.what = 5;
                    sendMessage(message);
                }
                break;
            }
            // 查询任务状态
            case 3: {
                // The status is stored before the query, so cancelTask sees this stage while
                // TaskQueryWork runs.
                this.taskState.setStatus(8);
                TaskQueryWork taskWork = new TaskQueryWork();
                taskWork.downloadListener = downloadListener;
                taskWork.task = taskState;
                taskWork.downloadCallback = downloadCallback;
                // Any nonzero execute result, or a cancel, ends the chain here: busy is cleared
                // and this handler posts nothing more.
                if (taskWork.execute() != 0 || taskState.isCancelled()) {
                    busy = false;
                } else {
                    Message message = Message.obtain();
                    message.what = 9;
                    sendMessage(message);
                }
                break;
            }
            // 校验输入图片并压缩
            case 4: {
                this.taskState.setStatus(2);
                BaseWork zipWork = new ReconstructConfig();
                zipWork.uploadListener = uploadListener;
                zipWork.task = taskState;
                zipWork.uploadCallback = uploadCallback;
                ModelingLog.logInfo("ZipWork", "ZipWork: Start");
                // zipResult stays -1 unless a success point sets it to 0, and every break zipCheck
                // jumps straight to the decision after the block. A task cancelled on entry also
                // sets 0, but the isCancelled test after the block still sends it to cleanup.
                int zipResult = -1;
                zipCheck:
                {
                    if (zipWork.task.isCancelled()) {
                        zipResult = 0;
                        break zipCheck;
                    }
                    zipWork.saveStatus(2);
                    String inputPath = zipWork.task.getFilePath();
                    zipWork.task.getUploadFileInfo().setStep(1);
                    StringBuilder cacheBuilder = new StringBuilder().append(zipWork.context.getCacheDir().getPath())
                        .append("/");
                    String randomName = null;
                    try {
                        // If generation throws, randomName stays null and StringBuilder.append
                        // writes the text null, so the cache folder gets that name in place of a
                        // random one.
                        randomName = EncryptUtil.generateSecureRandomStr(6);
                    } catch (Exception e) {
                        ModelingLog.logErrorMasked("EncryptUtils",
                            TextBuilder.newBuilder("generate secure random error").append(e.getMessage()).toString(),
                            true);
                    }
                    String cacheDir = cacheBuilder.append(randomName).toString();
                    File cacheFolder = new File(cacheDir);
                    // The cache folder is stored on the task before it is created, so the failure
                    // cleanup below deletes it even when a later check fails.
                    zipWork.task.setCacheDir(cacheDir);
                    if (!FileUtils.ensureDirectory(cacheFolder)) {
                        zipWork.notifyUploadError(zipWork.task.getTaskId(), 1113);
                        break zipCheck;
                    }
                    // The zip lives inside the cache folder, so deleting that folder also removes
                    // the zip.
                    String zipPath = cacheDir + "/temp.zip";
                    zipWork.task.setZipPath(zipPath);
                    File inputFolder = new File(inputPath);
                    ModelingLog.logInfo("ZipWork", "Input check start!");
                    if (!inputFolder.exists()) {
                        zipWork.notifyUploadError(zipWork.task.getTaskId(), 1103);
                        break zipCheck;
                    }
                    File[] files = inputFolder.listFiles();
                    // Between 20 and 200 entries, inclusive, are accepted, counting every entry
                    // listFiles returns. For example, 19 images fail with 1102 and record 19 as
                    // the file count. A null listing, as for a path that is not a directory, fails
                    // without a count.
                    if (files == null || files.length < 20 || files.length > 200) {
                        if (files != null) {
                            zipWork.task.getUploadFileInfo().setFileNum(files.length);
                        }
                        zipWork.notifyUploadError(zipWork.task.getTaskId(), 1102);
                        break zipCheck;
                    }
                    zipWork.task.getUploadFileInfo().setFileNum(files.length);
                    try {
                        String fileType = "";
                        int firstHeight = 0;
                        int firstWidth = 0;
                        for (File imageFile : files) {
                            // inJustDecodeBounds fills outHeight and outWidth without loading
                            // pixels. A file that cannot be decoded leaves them at -1, which later
                            // fails the resolution range with 1123.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imageFile.getCanonicalPath(), options);
                            // This is overwritten for every file, so the analytics record ends
                            // with the last file checked or the one that failed.
                            zipWork.task.getUploadFileInfo().setResolution(options.outHeight + "*" + options.outWidth);
                            String extension = FileUtils.getExtension(imageFile.getName()).toLowerCase(Locale.ROOT);
                            // Only jpg and jpeg pass. The extension is lowercased first, so JPG
                            // passes too.
                            if (!extension.equals("jpeg") && !extension.equals("jpg")) {
                                ModelingLog.logError("ZipWork", " files extension not support ");
                                zipWork.task.getUploadFileInfo().setFileType(extension);
                                zipWork.notifyUploadError(zipWork.task.getTaskId(), 1100);
                                break zipCheck;
                            }
                            // The first file fixes the type. A later file using the other accepted
                            // spelling, such as jpeg after jpg, still fails with 1125.
                            if (TextUtils.isEmpty(fileType)) {
                                fileType = extension;
                                zipWork.task.getUploadFileInfo().setFileType(fileType);
                            } else if (!extension.equals(fileType)) {
                                ModelingLog.logError("ZipWork", " image type not consistent.");
                                zipWork.task.getUploadFileInfo().setFileType(extension);
                                zipWork.notifyUploadError(zipWork.task.getTaskId(), 1125);
                                break zipCheck;
                            }
                            // The range is tested on the shorter and longer side, so orientation
                            // does not matter here. Both 1080*1920 and 1920*1080 give min 1080 and
                            // max 1920 and pass, while 1280*700 fails because its min is below
                            // 720.
                            int min = Math.min(options.outHeight, options.outWidth);
                            int max = Math.max(options.outHeight, options.outWidth);
                            if (!(max >= 1280 && max <= 4096 && min >= 720 && min <= 3072)) {
                                ModelingLog.logError("ZipWork", " image resolution not supported. ");
                                zipWork.task.getUploadFileInfo().setResolution(options.outHeight + "*" + options.outWidth);
                                zipWork.notifyUploadError(zipWork.task.getTaskId(), 1123);
                                break zipCheck;
                            }
                            // Zero height and width mark the first image; any image reaching this
                            // point has a min of at least 720, so zero never recurs. Later images
                            // must match height and width exactly, so a portrait 1080*1920 after a
                            // landscape 1920*1080 fails with 1124.
                            if (firstWidth == 0 && firstHeight == 0) {
                                firstHeight = options.outHeight;
                                firstWidth = options.outWidth;
                                zipWork.task.getUploadFileInfo().setResolution(firstHeight + "*" + firstWidth);
                            } else if (options.outHeight != firstHeight || options.outWidth != firstWidth) {
                                ModelingLog.logError("ZipWork", " image resolution not consistent.");
                                zipWork.task.getUploadFileInfo().setResolution(options.outHeight + "*" + options.outWidth);
                                zipWork.notifyUploadError(zipWork.task.getTaskId(), 1124);
                                break zipCheck;
                            }
                        }
                        // The input folder here, and the finished zip below, are both held to
                        // 838860800. Either one above it fails with 1101.
                        if (FileUtils.directorySize(inputFolder) > 838860800L) {
                            zipWork.notifyUploadError(zipWork.task.getTaskId(), 1101);
                            break zipCheck;
                        }
                        if (!FileUtils.zipFile(inputPath, zipPath)) {
                            zipWork.notifyUploadError(zipWork.task.getTaskId(), 1113);
                            break zipCheck;
                        }
                    } catch (IOException e) {
                        ModelingLog.logError("ZipWork", "Zip file has failed");
                        zipWork.notifyUploadError(zipWork.task.getTaskId(), 1113);
                        break zipCheck;
                    }
                    File zipFile = new File(zipPath);
                    // The zip size is recorded before the limit test, so the report carries it
                    // even when the task fails with 1101.
                    zipWork.task.getUploadFileInfo().setFileSize(zipFile.length());
                    if (zipFile.length() <= 838860800L) {
                        zipResult = 0;
                        break zipCheck;
                    }
                    zipWork.notifyUploadError(zipWork.task.getTaskId(), 1101);
                }
                if (zipResult == 0 && !taskState.isCancelled()) {
                    Message message = Message.obtain();
                    message.what = 6;
                    sendMessage(message);
                    break;
                }
                // On any failure or cancel, the path from getCacheDir is deleted and busy is cleared
                // so a new task can be enqueued.
                if (this.taskState.getCacheDir() != null) {
                    File cacheDir = new File(this.taskState.getCacheDir());
                    FileUtils.deleteRecursively(cacheDir);
                }
                busy = false;
                break;
            }
            // 模型格式转换
            case 5: {
                // 设置当前任务为模型转换中
                this.taskState.setStatus(4);
                BaseWork convertWork = new DefaultWork();
                convertWork.downloadListener = downloadListener;
                convertWork.task = taskState;
                convertWork.downloadCallback = downloadCallback;
                ModelingLog.logInfo("ConvertWork", "ConvertWork: Start");
                // convertResult becomes 0 in three cases: no conversion is needed, the conversion
                // request is accepted, or the task was already cancelled. Otherwise it stays -1
                // and the chain ends.
                int convertResult = -1;
                if (!convertWork.task.isCancelled()) {
                    convertWork.saveStatus(4);
                    ModelingLog.logInfo("ConvertWork", "Begin to check model format");
                    // The query sets checkResult. 0 means the model is ready as it is, -1 means a
                    // conversion must be requested, and any other value is an error code passed to
                    // notifyDownloadError.
                    ReconstructQueryResp queryResp = new TaskQueryWork(convertWork.task.getTaskId()).queryTask();
                    ReconstructQueryMeta queryMeta = queryResp.getData();
                    int checkResult;
                    if (queryResp.getRetCode() != null && queryResp.getRetCode().equals("0") && queryMeta != null) {
                        // Only status 3 from the server continues. With no config, any format is
                        // accepted. If the config asks for format a and the server lists only b,
                        // no entry matches, checkResult stays -1, and a conversion is requested.
                        if (queryMeta.getTaskStatus().intValue() == 3) {
                            checkResult = 0;
                            if (convertWork.task.getConfig() != null) {
                                // 已有目标格式时无需转换
                                checkResult = -1;
                                for (String format : queryMeta.getFileFormat()) {
                                    if (format.equals(convertWork.task.getConfig().getModelFormat())) {
                                        checkResult = 0;
                                        break;
                                    }
                                }
                            }
                        } else {
                            checkResult = 1115;
                        }
                    } else {
                        // A missing or non-zero ret code is mapped to an error code, even when
                        // data is present.
                        checkResult = RetCodeUtils.toErrorCode(queryResp.getRetCode());
                    }
                    // Progress 1.0 is reported as soon as the query returns, whatever its outcome.
                    if (convertWork.downloadListener != null) {
                        convertWork.downloadListener.onDownloadProgress(convertWork.task.getTaskId(), 1.0, null);
                    }
                    if (checkResult == 0) {
                        convertResult = 0;
                    } else if (checkResult != -1) {
                        convertWork.notifyDownloadError(convertWork.task.getTaskId(), checkResult);
                    } else {
                        ModelingLog.logInfo("ConvertWork", "Begin to convert model.");
                        ConvertTaskRequest convertRequest = new ConvertTaskRequest(
                            TaskIdUtils.stripPrefix(convertWork.task.getTaskId()),
                            Integer.valueOf(TaskIdUtils.parseTaskIndex(convertWork.task.getTaskId())));
                        convertRequest.setFileFormat(convertWork.task.getConfig().getModelFormat());
                        BaseTaskResponse convertResp = RemoteClient.getInstance()
                            .convertTask(convertRequest, "/v1/3dmagic/transformFormat");
                        SecureRandom random = new SecureRandom();
                        if (convertResp.getRetCode() == null || !convertResp.getRetCode().equals("0")) {
                            int errorCode = RetCodeUtils.toErrorCode(convertResp.getRetCode());
                            convertWork.notifyDownloadError(convertWork.task.getTaskId(), errorCode);
                        } else {
                            // nextInt(5) + 1 gives 1 to 5, and the listener is passed
                            // getProgress() + 1. For example, a draw of 2 stores 3 and reports 4.
                            int progress = random.nextInt(5) + 1;
                            convertWork.task.setProgress(progress);
                            if (convertWork.downloadListener != null) {
                                convertWork.downloadListener.onDownloadProgress(convertWork.task.getTaskId(),
                                    convertWork.task.getProgress() + 1, null);
                            }
                            convertResult = 0;
                        }
                    }
                } else {
                    convertResult = 0;
                }
                // Even a 0 result ends the chain here if the task is cancelled; busy is cleared
                // and stage 3 is not posted.
                if (convertResult == 0 && !taskState.isCancelled()) {
                    Message message = Message.obtain();
                    message.what = 3;
                    sendMessage(message);
                    break;
                }
                busy = false;
                break;
            }
            // 文件分片
            case 6: {
                this.taskState.setStatus(3);
                SplitUploadCheckWork cancelWork = new SplitUploadCheckWork();
                cancelWork.uploadListener = uploadListener;
                cancelWork.uploadCallback = uploadCallback;
                cancelWork.task = taskState;
                // On success the zip and cache folder stay on disk, because stage 16 reads the
                // zip's length and hash. On failure or cancel they are removed along with the
                // split records.
                if (cancelWork.execute() == 0 && !taskState.isCancelled()) {
                    Message message = Message.obtain();
                    message.what = 16;
                    sendMessage(message);
                    break;
                }
                if (this.taskState.getCacheDir() != null) {
                    File cacheDir = new File(this.taskState.getCacheDir());
                    FileUtils.deleteRecursively(cacheDir);
                }
                SplitFileDao.deleteByTaskId(this.taskState.getTaskId());
                busy = false;
                break;
            }
            // 结束上传
            case 8: {
                // Status 6 is stored first, and cancelTask refuses status 6, so this stage cannot
                // be cancelled once it starts.
                this.taskState.setStatus(6);
                BaseWork completeWork = new QueryWork();
                completeWork.uploadListener = uploadListener;
                completeWork.uploadCallback = uploadCallback;
                completeWork.task = taskState;
                ModelingLog.logInfo("EndUploadWork", "EndUploadWork Begins: ");
                // completeResult starts at 0, so a task cancelled before this stage skips the
                // request. The isCancelled test further down then withholds the success handling.
                int completeResult = 0;
                if (!completeWork.task.isCancelled()) {
                    completeWork.saveStatus(6);
                    completeWork.task.getUploadFileInfo().setStep(4);
                    ReconstructUploadRequest uploadRequest = new ReconstructUploadRequest();
                    uploadRequest.setTaskId(TaskIdUtils.stripPrefix(completeWork.task.getTaskId()));
                    uploadRequest.setTaskType(TaskIdUtils.parseTaskIndex(completeWork.task.getTaskId()));
                    BaseTaskResponse completeResp = RemoteClient.getInstance()
                        .reconstructUpload(uploadRequest, "/v1/3dmagic/completeUploadFile");
                    if (completeResp.getRetCode() == null || !completeResp.getRetCode().equals("0")) {
                        int errorCode = RetCodeUtils.toErrorCode(completeResp.getRetCode());
                        completeWork.notifyUploadError(completeWork.task.getTaskId(), errorCode);
                        completeResult = -1;
                    }
                }
                // Split records and the path from getCacheDir are removed whether completion succeeded
                // or not.
                SplitFileDao.deleteByTaskId(this.taskState.getTaskId());
                if (this.taskState.getCacheDir() != null) {
                    File cacheDir = new File(this.taskState.getCacheDir());
                    FileUtils.deleteRecursively(cacheDir);
                }
                // On success the task is removed from TaskDatabase and set to status 11, which
                // cancelTask also refuses. The callback is told before the listener.
                if (completeResult == 0 && !taskState.isCancelled()) {
                    TaskDetail taskDetail = this.taskState.getUploadFileInfo();
                    taskDetail.setEndTime(System.currentTimeMillis());
                    taskDetail.setResultCode("0");
                    UploadFileEvent.report(taskDetail);
                    TaskDatabase.deleteTask(this.taskState.getTaskId());
                    this.taskState.setStatus(11);
                    if (null != uploadCallback) {
                        uploadCallback.uploadFileSuccess(this.taskState.getTaskId());
                    }
                    if (null != uploadListener) {
                        Modeling3dReconstructUploadResult result = new Modeling3dReconstructUploadResult(
                            this.taskState.getTaskId(), true);
                        uploadListener.onResult(this.taskState.getTaskId(), result, null);
                    }
                }
                busy = false;
                break;
            }
            // 下载模型文件
            case 9: {
                this.taskState.setStatus(9);
                BaseWork downloadWork = new CancelWork();
                downloadWork.downloadListener = downloadListener;
                downloadWork.task = taskState;
                downloadWork.downloadCallback = downloadCallback;
                ModelingLog.logInfo("DownloadWork", "DownloadWork: start");
                if (!downloadWork.task.isCancelled()) {
                    downloadWork.saveStatus(9);
                    String savePath = downloadWork.task.getFileSavePath();
                    // The target is savePath, then the task id, then ".zip", with no separator
                    // added, so savePath must already end in one.
                    downloadWork.task.setDownloadFilePath(TextBuilder.newBuilder(savePath)
                        .append(downloadWork.task.getTaskId()).append(".zip").toString());
                    // This builds the same path stored just above. It is the file that
                    // clearCachedFiles later deletes through getDownloadFilePath.
                    File downloadFile = new File(TextBuilder.newBuilder(savePath)
                        .append(downloadWork.task.getTaskId()).append(".zip").toString());
                    // Breaking here skips the busy reset below. busy stays set until downloadEnd
                    // is called.
                    if (FileUtils.createFile(downloadFile)) {
                        // The chain ends with the download, which downloadEnd hears of.
                        RemoteClient.getInstance()
                            .downloadFile(downloadWork.task, downloadWork.downloadListener, downloadEnd);
                        break;
                    } else {
                        // When the file cannot be created, its path is removed and the task is
                        // reported with 1109, the same code as a refused download.
                        FileUtils.deleteRecursively(downloadFile);
                        if (downloadWork.downloadListener != null) {
                            downloadWork.downloadListener.onError(downloadWork.task.getTaskId(), 1109,
                                ErrorMessages.getMessage(1109));
                        }
                        if (downloadWork.downloadCallback != null) {
                            downloadWork.downloadCallback.downloadFileFail(downloadWork.task.getTaskId());
                        }
                        downloadWork.task.getDownloadInfo().setResultCode(String.valueOf(1109));
                        downloadWork.task.getDownloadInfo().setEndTime(System.currentTimeMillis());
                        DownloadModelEvent.reportDownload(downloadWork.task.getDownloadInfo());
                    }
                }
                // Reached after a failed file creation, or when the task was cancelled before this
                // stage.
                busy = false;
                break;
            }
            // 获取上传地址并上传分片
            case 16: {
                // Status 5 is the only status for which cancelTask also cancels the upload request
                // and waits for the remote file to be deleted.
                this.taskState.setStatus(5);
                UploadWork uploadWork = new UploadWork();
                uploadWork.uploadListener = uploadListener;
                uploadWork.uploadCallback = uploadCallback;
                uploadWork.task = taskState;
                ModelingLog.logInfo("GetUploadUrlWork", "GetUploadUrlWork: START");
                // uploadResult starts at 0, so a task already cancelled skips the loop and reaches
                // cleanup through the isCancelled test after it.
                int uploadResult = 0;
                if (!uploadWork.task.isCancelled()) {
                    uploadWork.saveStatus(5);
                    uploadWork.task.getUploadFileInfo().setStep(3);
                    // An empty list from queryUnfinished fails with 1106 and sends the task to
                    // cleanup.
                    List<SplitFileInfo> splitFiles = SplitFileDao.queryUnfinished(uploadWork.task.getTaskId());
                    if (splitFiles.isEmpty()) {
                        ModelingLog.logError("GetUploadUrlWork", "Get split info from dataBase failed!");
                        uploadWork.notifyUploadError(uploadWork.task.getTaskId(), 1106);
                        uploadResult = -1;
                    } else {
                        for (SplitFileInfo splitFile : splitFiles) {
                            // Checked per block so a cancel between blocks stops further requests.
                            // uploadResult can still be 0 after this break, which is why the check
                            // after the loop also tests isCancelled.
                            if (uploadWork.task.isCancelled()) {
                                break;
                            }
                            File zipFile = new File(uploadWork.task.getZipPath());
                            File splitData = new File(splitFile.getBlockPath());
                            GetUploadUrlRequest urlRequest = new GetUploadUrlRequest();
                            urlRequest.setBlockNo(splitFile.getBlockNo());
                            urlRequest.setTaskId(TaskIdUtils.stripPrefix(uploadWork.task.getTaskId()));
                            // Every block request carries the whole zip's length and SHA-256 as
                            // well as the block's own. The zip hash is recomputed for each block.
                            urlRequest.setContentLength(zipFile.length());
                            urlRequest.setTaskType(TaskIdUtils.parseTaskIndex(uploadWork.task.getTaskId()));
                            urlRequest.setSignature(FileUtils.fileSha256(zipFile));
                            urlRequest.setBlockSignature(FileUtils.fileSha256(splitData));
                            urlRequest.setBlockLength(splitData.length());
                            GetUploadUrlResponse urlResponse = RemoteClient.getInstance()
                                .getUploadUrl(urlRequest, "/v1/3dmagic/getUploadUrl");
                            long totalLength = zipFile.length();
                            // This is reset for every block, and only an upload code of 200 sets
                            // it back to 0. A block that fails, is cancelled, or gets a bad
                            // response therefore breaks the loop.
                            uploadResult = -1;
                            if (!uploadWork.task.isCancelled()) {
                                GetUploadUrlMeta urlMeta = urlResponse.getData();
                                if (urlResponse.getRetCode() != null && urlMeta != null
                                    && urlResponse.getRetCode().equals("0")) {
                                    // Gson returns null for a null or empty meta string, and that
                                    // case is reported as 1112.
                                    MetaInfo metaInfo = new Gson().fromJson(urlMeta.getMeta(), MetaInfo.class);
                                    if (metaInfo == null) {
                                        uploadWork.notifyUploadError(uploadWork.task.getTaskId(), 1112);
                                    } else {
                                        int blockNo = splitFile.getBlockNo();
                                        ModelingLog.logInfo("GetUploadUrlWork",
                                            "The current uploading split is :-->" + blockNo);
                                        UploadProgressCallback progressCallback = new UploadProgressCallback(
                                            uploadWork, blockNo, totalLength);
                                        int uploadCode;
                                        // The method PUT selects true. Any other method, including
                                        // a null one, selects false.
                                        if ("PUT".equals(metaInfo.getMethod())) {
                                            uploadCode = RemoteClient.getInstance()
                                                .uploadFile(true, metaInfo.getUrl(), metaInfo.getHeaders(),
                                                    splitFile.getBlockPath(), progressCallback,
                                                    uploadWork.task.getTaskId());
                                        } else {
                                            uploadCode = RemoteClient.getInstance()
                                                .uploadFile(false, metaInfo.getUrl(), metaInfo.getHeaders(),
                                                    splitFile.getBlockPath(), progressCallback,
                                                    uploadWork.task.getTaskId());
                                        }
                                        // 200 is success, and 100 is a cancel that is logged
                                        // without an error callback. Any other code is mapped:
                                        // 1112 stays as it is, 401 becomes 1111, and everything
                                        // else, such as 500, becomes 1110.
                                        if (uploadCode != 200 && uploadCode != 100) {
                                            ModelingLog.logError("GetUploadUrlWork", "uploadSplitFile failed ");
                                            if (uploadCode != 1112) {
                                                if (uploadCode == 401) {
                                                    uploadCode = 1111;
                                                } else {
                                                    uploadCode = 1110;
                                                }
                                            }
                                            uploadWork.notifyUploadError(uploadWork.task.getTaskId(), uploadCode);
                                        } else if (uploadCode != 100) {
                                            uploadResult = 0;
                                        } else {
                                            ModelingLog.logError("GetUploadUrlWork", "uploadSplitFile canceled.");
                                        }
                                    }
                                } else {
                                    int errorCode = RetCodeUtils.toErrorCode(urlResponse.getRetCode());
                                    uploadWork.notifyUploadError(uploadWork.task.getTaskId(), errorCode);
                                }
                            }
                            if (uploadResult != 0) {
                                break;
                            }
                        }
                    }
                }
                // Only an uninterrupted run of successful blocks reaches stage 8. Any other
                // outcome deletes the cache folder, the zip inside it and the split records.
                if (uploadResult == 0 && !taskState.isCancelled()) {
                    Message message = Message.obtain();
                    message.what = 8;
                    sendMessage(message);
                } else {
                    if (this.taskState.getCacheDir() != null) {
                        File cacheDir = new File(this.taskState.getCacheDir());
                        FileUtils.deleteRecursively(cacheDir);
                    }
                    SplitFileDao.deleteByTaskId(this.taskState.getTaskId());
                    busy = false;
                }
                break;
            }
            default:
                break;
        }
    }

    public void setDownloadCallback(FileDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setUploadListener(Modeling3dReconstructUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setDownloadListener(Modeling3dReconstructDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 取消重建任务
     *
     * @return 错误码
     */
    public int cancelTask() {
        // Returns -1 for stages it refuses. Otherwise it sets the cancel flag and returns 0, or
        // during block upload returns 1127 or a deletion result of 0 or 1128.
        ModelingLog.logInfo("WorkHandler",
            TextBuilder.newBuilder("The current task status is :-->").append(taskState.getStatus()).toString());
        // The value stored through setStatus marks the current stage: 1 to 9, and 11 after a
        // completed upload. Stage 6, the value 10 and 11 cannot be cancelled and return -1.
        if ((taskState.getStatus() == 6) || (taskState.getStatus() == 10)
            || (taskState.getStatus() == 11)) {
            ModelingLog.logError("WorkHandler", "The current task status can't cancel.");
            return -1;
        } else {
            // 先停止任务队列继续入队列
            taskState.setCancelled(true);
            // 上传中的任务需取消上传请求并同步删除远端文件
            if (taskState.getStatus() == 5) {
                ModelingLog.logInfo("WorkHandler", "Begin to cancel task upload request!");
                RemoteClient.getInstance().cancelUpload(taskState.getTaskId());
                String taskId = taskState.getTaskId();
                // DeleteWork runs on a new single-thread executor. shutdown lets the submitted
                // task finish before the thread ends, and future.get then blocks the caller until
                // the remote deletion returns.
                DeleteWork deleteWork = new DeleteWork(taskId);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<Integer> future = executor.submit((Callable<Integer>) deleteWork::deleteUploadFile);
                executor.shutdown();
                int deleteRet;
                try {
                    deleteRet = future.get();
                    ModelingLog.logInfo("WorkHandler", "remote delete file ret--->" + deleteRet);
                } catch (ExecutionException | InterruptedException e) {
                    ModelingLog.logError("WorkHandler", "Cancel task remote delete failed!");
                    // An interrupt or any failure thrown inside deleteUploadFile both become 1127.
                    return 1127;
                }
                // Only 0 and 1128 are passed through. Any other deletion result, such as 1, is
                // returned as 1127.
                if ((deleteRet == 0) || (deleteRet == 1128)) {
                    return deleteRet;
                }
                return 1127;
            }
            // For the other stages, 0 only means the flag is set. The stage in progress keeps
            // running until its next isCancelled check.
            return 0;
        }
    }

    /**
     * Every call shown here passes the task id, not a file name, to both methods.
     */
    public interface FileUploadCallback {
        /**
         *
         * @param fileName 文件名称
         */
        void uploadFileSuccess(String fileName);

        /**
         *
         * @param fileName 文件名称
         */
        void uploadFileFail(String fileName);
    }

    /**
     * downloadFileFail gets the task id in the calls made here. downloadEnd passes on whatever
     * value the download reports.
     */
    public interface FileDownloadCallback {
        /**
         *
         * @param fileName 文件名称
         */
        void downloadFileSuccess(String fileName);

        /**
         *
         * @param fileName 文件名称
         */
        void downloadFileFail(String fileName);
    }
}
