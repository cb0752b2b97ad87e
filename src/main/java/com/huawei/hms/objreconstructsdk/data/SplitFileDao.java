/*
 * Stores the blocks of a split file in the reconstruct_split_file SQLite table, one row per block
 * tagged with a task id, using the shared database from SdkContextHolder. Each public method first
 * passes its argument through isAvailable, which also requires an open database and an existing
 * table. When that check fails, the method returns a sentinel instead of touching the database: -1
 * for insert and deleteByTaskId, and an empty list for queryUnfinished.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitFileDao {
    private static final String LOG_TAG = "n0";

    public static long insert(SplitFileInfo info) {
        if (!isAvailable(info)) {
            return -1L;
        }
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put("status", Integer.valueOf(info.getStatus()));
            cv.put("block_no", Integer.valueOf(info.getBlockNo()));
            // Null strings are left out of the row rather than put as null, so the insert does not
            // set those columns.
            if (info.getBlockPath() != null) {
                cv.put("block_path", info.getBlockPath());
            }
            if (info.getUri() != null) {
                cv.put("uri", info.getUri());
            }
            if (info.getTaskId() != null) {
                cv.put("taskId", info.getTaskId());
            }
        } catch (IllegalArgumentException e) {
            ModelingLog.logError(LOG_TAG, "IllegalArgumentException");
            cv = null;
        }
        // A row that breaks a constraint is skipped and -1 is returned instead of throwing.
        return SdkContextHolder.getDatabase().insertWithOnConflict("reconstruct_split_file", null, cv,
            SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Selects only the task's rows with status 0. The result is never null: it is empty when the
     * id is unusable or nothing matches.
     */
    public static List<SplitFileInfo> queryUnfinished(String taskId) {
        List<SplitFileInfo> fileInfoList = new ArrayList<>();
        if (!isAvailable(taskId)) {
            return fileInfoList;
        }
        String[] args = {taskId};
        Cursor cursor = null;
        try {
            cursor = SdkContextHolder.getDatabase().query("reconstruct_split_file", null, "taskId=? and status=0", args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                SplitFileInfo fileInfo = fromCursor(cursor);
                if (fileInfo != null) {
                    fileInfoList.add(fileInfo);
                }
            }
            return fileInfoList;
        } finally {
            // This runs on both the normal return and an exception, so the cursor is handed to
            // closeCursor either way.
            SdkContextHolder.closeCursor(cursor);
        }
    }

    /**
     * If a column is missing, getColumnIndexOrThrow throws IllegalArgumentException. The row is
     * then logged and returned as null, which queryUnfinished skips.
     */
    private static SplitFileInfo fromCursor(Cursor cursor) {
        try {
            SplitFileInfo fileInfo = new SplitFileInfo();
            fileInfo.setBlockNo(cursor.getInt(cursor.getColumnIndexOrThrow("block_no")));
            fileInfo.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            String blockPath = cursor.getString(cursor.getColumnIndexOrThrow("block_path"));
            // Empty text or the literal text "null" counts as absent and leaves the field null;
            // for example, a block_path of "null" yields getBlockPath() == null.
            if (!TextUtils.isEmpty(blockPath) && !blockPath.equals("null")) {
                fileInfo.setBlockPath(blockPath);
            }
            String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
            if (!TextUtils.isEmpty(uri) && !uri.equals("null")) {
                fileInfo.setUri(uri);
            }
            String taskId = cursor.getString(cursor.getColumnIndexOrThrow("taskId"));
            if (!TextUtils.isEmpty(taskId) && !taskId.equals("null")) {
                fileInfo.setTaskId(taskId);
            }
            return fileInfo;
        } catch (IllegalArgumentException e) {
            ModelingLog.logError(LOG_TAG, "IllegalArgumentException");
            return null;
        }
    }

    /**
     * Returns the number of rows removed, or -1 when the id is null or empty, or when the database
     * or table is unavailable.
     */
    public static int deleteByTaskId(String taskid) {
        if (!isAvailable(taskid)) {
            return -1;
        }
        return SdkContextHolder.getDatabase().delete("reconstruct_split_file", "taskId=?", new String[]{taskid});
    }

    private static boolean isAvailable(Object object) {
        if (object == null) {
            return false;
        }
        // Strings must also be non-empty, but any other object only needs to be non-null, so an
        // info whose taskId is null still passes.
        if ((object instanceof String) && TextUtils.isEmpty((String) object)) {
            return false;
        }
        SQLiteDatabase database = SdkContextHolder.getDatabase();
        if (database == null || !database.isOpen()) {
            return false;
        }
        return SdkContextHolder.isTableExists("reconstruct_split_file");
    }
}
