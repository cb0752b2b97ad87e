/*
 * Handles the asynchronous result of a model download request queued by RemoteClient.downloadFile.
 * A transport failure deletes the target file and reports 1110. A response without a body deletes
 * the file and reports 1109. Any other response hands the body stream and its declared length to a
 * DownloadWriter on its own single-thread executor, so the copy does not run on the network
 * callback thread. The fields are read directly by that writer.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DownloadCallback extends Callback<ResponseBody> {
    /**
     * Target archive, the two listeners and the task, used here only on failure and otherwise read
     * by DownloadWriter.
     */
    final File file;
    final Modeling3dReconstructDownloadListener listener;
    final WorkHandler.FileDownloadCallback fileCallback;
    final ReconstructTask task;

    DownloadCallback(
        RemoteClient remoteClient, File file, Modeling3dReconstructDownloadListener listener,
        WorkHandler.FileDownloadCallback fileCallback, ReconstructTask task) {
        this.file = file;
        this.listener = listener;
        this.fileCallback = fileCallback;
        this.task = task;
    }

    @Override
    public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
        ModelingLog.logErrorMasked("RemoteClient",
            TextBuilder.newBuilder("DownloadFile Error:").append(throwable.getMessage()).toString(), true);
        FileUtils.deleteRecursively(file);
        FileUtils.notifyDownloadFail(listener, fileCallback, task, 1110);
    }

    @Override
    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response) throws IOException {
        if (response.getBody() == null) {
            ModelingLog.logError("RemoteClient", "DownloadFile Error:responseBody is null");
            FileUtils.deleteRecursively(file);
            FileUtils.notifyDownloadFail(listener, fileCallback, task, 1109);
            return;
        }
        ModelingLog.logInfo("RemoteClient", "Begin to DownloadFile to savePath");
        InputStream inputStream = response.getBody().getInputStream();
        long totalSize = response.getBody().getContentLength();
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.execute(new DownloadWriter(this, inputStream, totalSize));
        // shutdown does not block: it lets the one queued writer run to completion and then lets
        // the worker thread end.
        singleExecutor.shutdown();
    }
}
