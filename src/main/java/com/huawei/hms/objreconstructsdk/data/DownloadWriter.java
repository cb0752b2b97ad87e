/*
 * Copies a downloaded model archive from the response stream into the task's file, in reads of up
 * to 4096 bytes. After each read it reports progress to the listener and checks the task's cancel
 * flag. At end of stream it accepts the archive only when the integer percentage of the declared
 * length comes to 100 and the task was not cancelled. It then extracts the archive beside itself,
 * deletes the archive and the task record, reports the download and notifies the file callback and
 * the listener. Every other outcome deletes the file, and the finally block closes both streams
 * and again removes the file and task record on every exit.
 */
package com.huawei.hms.objreconstructsdk.data;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult;
import com.huawei.secure.android.common.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class DownloadWriter implements Runnable {

    /**
     * Source of the target file, the listeners and the task, all copied into locals at the start
     * of run.
     */
    final DownloadCallback downloadCallback;
    final InputStream inputStream;
    final long contentLength;

    DownloadWriter(DownloadCallback downloadCallback, InputStream inputStream, long contentLength) {
        this.downloadCallback = downloadCallback;
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        ReconstructTask task = downloadCallback.task;
        InputStream inputStream = this.inputStream;
        long bodyLength = contentLength;
        File file = this.downloadCallback.file;
        Modeling3dReconstructDownloadListener listener = this.downloadCallback.listener;
        WorkHandler.FileDownloadCallback fileCallback = this.downloadCallback.fileCallback;

        int read;
        OutputStream outputStream = null;
        byte[] fileReader = new byte[4096];
        double percentage = 0;
        long downloadedSize = 0;
        String taskId = task.getTaskId();
        // English symbols make the decimal separator a dot, which Double.parseDouble below needs
        // whatever the device locale; "#.00" keeps two decimals, so 12.5 is formatted as 12.50.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                read = inputStream.read(fileReader);
                if (read == -1) {
                    ModelingLog.logInfo("FileUtils", "DownloadTask has success!!!");
                    task.setStatus(10);
                    // Integer percent of the expected length, so a single missing byte fails: 999
                    // of 1000 bytes gives 99. A task cancelled meanwhile also fails here.
                    // Without a declared length (-1) whatever arrived is the whole body, and an
                    // empty body is no model.
                    percentage = bodyLength > 0 ? (int) (downloadedSize * 100 / bodyLength)
                        : (downloadedSize > 0 ? 100 : 0);
                    if (percentage != 100 || task.isCancelled()) {
                        FileUtils.deleteRecursively(file);
                        FileUtils.notifyDownloadFail(listener, fileCallback, task, 1109);
                        break;
                    }
                    // Extraction caps the archive's total unpacked size at 209715200 bytes (200
                    // MiB) and its entry count at 30, and writes into the archive's own directory.
                    long maxTotalSize = 209715200L;
                    int maxEntryCount = 30;
                    ZipUtil.unZipNew(file.getCanonicalPath(), file.getParent(), maxTotalSize, maxEntryCount, true);
                    // The archive is removed once extracted, and the task record is removed with
                    // it, so only the extracted files remain.
                    FileUtils.deleteRecursively(file);
                    TaskDatabase.deleteTask(task.getTaskId());
                    task.setStatus(11);
                    // download success report
                    task.getDownloadInfo().setDownloadSize(bodyLength);
                    task.getDownloadInfo().setResultCode("0");
                    task.getDownloadInfo().setEndTime(System.currentTimeMillis());
                    DownloadModelEvent.reportDownload(task.getDownloadInfo());
                    // The file callback is told before the public listener, and both get the same
                    // task id.
                    fileCallback.downloadFileSuccess(taskId);
                    listener.onResult(taskId, new Modeling3dReconstructDownloadResult(taskId, true), null);
                    break;
                }
                // A cancelled task stops the copy and deletes the partial file without a failure
                // notice.
                if (task.isCancelled()) {
                    ModelingLog.logInfo("FileUtils", "DownloadTask has stop!!!");
                    FileUtils.deleteRecursively(file);
                    break;
                }
                outputStream.write(fileReader, 0, read);
                downloadedSize += read;
                // Percent downloaded, floored to two decimals: 1234 of 10000 bytes gives 12.34.
                // Without a declared length it is not known and stays 0.
                double fPercentage = bodyLength > 0
                    ? Math.floor(downloadedSize * 10000.0 / bodyLength) / 100 : 0;
                // With no earlier task progress the download maps onto 1 to 100: 50 percent
                // downloaded reports 1 + 50 × 0.99 = 50.5.
                if (task.getProgress() == 0) {
                    listener.onDownloadProgress(taskId,
                        Double.parseDouble(
                            df.format(new BigDecimal(1 + fPercentage * 0.99).setScale(2, BigDecimal.ROUND_FLOOR)
                                .doubleValue())),
                        null);
                } else {
                    // Otherwise the download fills the span above the task's progress p: with p =
                    // 20, 50 percent reports 1 + 50 × 0.79 + 20 = 60.5, and 100 percent reports 1
                    // + 79 + 20 = 100.
                    listener.onDownloadProgress(taskId,
                        Double.parseDouble(df.format(
                            new BigDecimal(1 + fPercentage * (1 - (task.getProgress() + 1) / 100d) + task.getProgress())
                                .setScale(2, BigDecimal.ROUND_FLOOR)
                                .doubleValue())),
                        null);
                }
            }
        } catch (RuntimeException error) {
            // Runtime exceptions propagate without a failure notice, though the finally block
            // still closes the streams and deletes the file.
            throw error;
        } catch (Exception e) {
            ModelingLog.logErrorMasked("FileUtils", "write file into disk errors" + e.getMessage(), true);
            FileUtils.notifyDownloadFail(listener, fileCallback, task, 1109);
            FileUtils.deleteRecursively(file);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    StringBuilder builder = TextBuilder.newBuilder("write file into disk errors");
                    TextBuilder.appendAndLogError(e, builder, "FileUtils", true);
                    FileUtils.notifyDownloadFail(listener, fileCallback, task, 1109);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    StringBuilder builder = TextBuilder.newBuilder("write file into disk errors");
                    TextBuilder.appendAndLogError(e, builder, "FileUtils", true);
                    FileUtils.notifyDownloadFail(listener, fileCallback, task, 1109);
                }
            }
            FileUtils.deleteRecursively(file);
            TaskDatabase.deleteTask(task.getTaskId());
        }
    }
}
