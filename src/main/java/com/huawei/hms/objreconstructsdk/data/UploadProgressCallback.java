/*
 * Turns byte progress within one uploaded part into an overall percentage and reports it to the
 * upload work's listener.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.rebody.ProgressRequestBody;

class UploadProgressCallback implements ProgressRequestBody.UploadCallback {

    final UploadWork work;

    final int partIndex;

    final long totalSize;

    UploadProgressCallback(UploadWork work, int partIndex, long totalSize) {
        this.work = work;
        this.partIndex = partIndex;
        this.totalSize = totalSize;
    }

    @Override
    public void onProgressUpdate(long progress) {

        // Bytes before this part are blockSize times (partIndex - 1), so partIndex starts at 1,
        // and the result is floored to two decimals. Example: blockSize 100, partIndex 2, progress
        // 50 and totalSize 400 give 37.5.
        double proportion =
                Math.floor((work.task.getBlockSize() * (partIndex - 1) + progress) * 10000d / totalSize) / 100d;
        // Nothing is reported once the task is cancelled or when no listener is set.
        if ((work.uploadListener != null) && !work.task.isCancelled()) {
            work.uploadListener.onUploadProgress(work.task.getTaskId(), proportion, null);
        }
    }
}
