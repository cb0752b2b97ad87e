/*
 * Cuts the task's zip file into numbered block files and records each one so the upload can send
 * them block by block. The block size comes from the stored task record, not from the task object,
 * and is copied back onto the task for progress reporting. Earlier block records for the task are
 * dropped first, so a retried split starts again from block 1. On success the block count and size
 * end up in the task's upload info.
 */
package com.huawei.hms.objreconstructsdk.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Upload stage: splits the zip into blocks of the task's block size (saved with the task record
 * by GetTaskIdWork), writes them next to the zip and records them with SplitFileDao, numbered
 * from 1.
 */
public class SplitUploadCheckWork extends BaseWork {

    /**
     * Returns 0, or -1 after reporting 1106 (no block size or records) or 1113 (file error).
     */
    public int execute() {
        // A cancelled task ends quietly with 0, so the caller sees no error.
        if (task.isCancelled()) {
            return 0;
        }
        saveStatus(3);
        String taskId = task.getTaskId();
        TaskRecord record = TaskDatabase.queryTask(taskId);
        // A missing record counts as block size 0 and takes the 1106 path below.
        long blockSize = record == null ? 0 : record.getBlockSize();
        if (blockSize <= 0) {
            ModelingLog.logError("SplitUploadCheckWork", "No block size for the task");
            notifyUploadError(taskId, 1106);
            return -1;
        }
        // Kept in totalSize, where UploadProgressCallback reads the block size.
        task.setBlockSize(blockSize);
        File zipFile = new File(task.getZipPath());
        // Without this, a second run would try to insert block numbers that already exist under
        // the same task.
        SplitFileDao.deleteByTaskId(taskId);
        int blockCount = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(zipFile)) {
            while (true) {
                // Block files sit beside the zip as block_1, block_2, and so on; each run
                // overwrites files left by an earlier one.
                File block = new File(zipFile.getParentFile(), "block_" + (blockCount + 1));
                long written = 0;
                try (OutputStream out = new FileOutputStream(block)) {
                    int read;
                    // Each read is capped at whatever room is left in the block, so a block never
                    // goes past blockSize. Example: with a zip of 150000 bytes and a blockSize of
                    // 65536, blocks 1 and 2 get 65536 bytes each and block 3 gets 18928.
                    while (written < blockSize
                        && (read = in.read(buffer, 0, (int) Math.min(buffer.length, blockSize - written))) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                    }
                }
                // Once the zip is used up, the next pass creates a block file but writes nothing
                // to it. That empty file is deleted and ends the loop, so the 150000-byte example
                // gives 3 blocks. An empty zip gives 0 blocks and still returns 0.
                if (written == 0) {
                    FileUtils.deleteRecursively(block);
                    break;
                }
                blockCount++;
                SplitFileInfo info = new SplitFileInfo(zipFile.getPath(), taskId, blockCount, block.getPath());
                if (SplitFileDao.insert(info) < 0) {
                    notifyUploadError(taskId, 1106);
                    return -1;
                }
            }
        } catch (IOException e) {
            ModelingLog.logError("SplitUploadCheckWork", "Split file failed");
            notifyUploadError(taskId, 1113);
            return -1;
        }
        // The upload report takes the block count and size from these two fields.
        task.getUploadFileInfo().setSplitCount(blockCount);
        task.getUploadFileInfo().setSplitSize(blockSize);
        return 0;
    }
}
