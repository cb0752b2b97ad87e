/*
 * Static helpers that store, look up and delete task records in the "reconstruct" table, using the
 * database held by SdkContextHolder and keyed by taskId. deleteTask, saveTask and queryTask first
 * pass their argument through isValidInput. That check also requires the database to be open and
 * the table to exist, so an unavailable database yields -1 or null. saveTask performs an upsert by
 * hand: it queries for the id, then inserts or updates. toContentValues and fromCursor map between
 * TaskRecord and the four columns.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class TaskDatabase {

    private TaskDatabase() {
    }

    /**
     * Returns the number of rows deleted (0 when none match), or -1 when the id is null or empty,
     * the database is not ready, or the delete throws IllegalArgumentException.
     */
    public static long deleteTask(String taskId) {
        long id = -1;
        if (!isValidInput(taskId)) {
            return id;
        }
        String[] whereArgs = new String[1];
        whereArgs[0] = taskId;
        try {
            int deleted = SdkContextHolder.getDatabase().delete("reconstruct", "taskId=?", whereArgs);
            id = deleted;
        } catch (IllegalArgumentException e) {
            ModelingLog.logError("n0", "IllegalArgumentException");
        }
        return id;
    }


    /**
     * Returns the new row id after an insert, or the number of rows updated after an update. It
     * returns -1 on invalid input, an unavailable database, an ignored insert conflict or an
     * IllegalArgumentException. A record with no taskId skips the lookup and goes straight to the
     * insert branch.
     */
    public static long saveTask(TaskRecord task) {
        long id = -1;
        if (!isValidInput(task)) {
            return id;
        }
        boolean isExisting = false;
        String taskId = task.getTaskId();
        if (isValidInput(taskId)) {
            String[] whereArgs = new String[1];
            whereArgs[0] = taskId;
            Cursor cursor = null;
            try {
                cursor = SdkContextHolder.getDatabase().query("reconstruct", null, "taskId=?", whereArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isExisting = true;
                }
            } catch (IllegalArgumentException e) {
                // A failed lookup leaves isExisting false, so the code falls through to the
                // insert.
                ModelingLog.logError("com.huawei.hms.objreconstructsdk.t.n0", "Get isExisted failed");
            } finally {
                SdkContextHolder.closeCursor(cursor);
            }
        }

        if (!isExisting) {
            // Re-checks both the record and the database's readiness right before writing.
            if (isValidInput(task)) {
                ContentValues values = toContentValues(task);
                try {
                    // A conflicting row leaves the table unchanged and the call returns -1.
                    id = SdkContextHolder.getDatabase().insertWithOnConflict("reconstruct", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                } catch (IllegalArgumentException e) {
                    ModelingLog.logError("com.huawei.hms.objreconstructsdk.t.n0", "insert data failed");
                }
            }
        } else {
            try {
                ContentValues values = toContentValues(task);
                String[] whereArgs = new String[1];
                whereArgs[0] = task.getTaskId();
                // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE; the result is the number
                // of rows changed, for example 1 for one matching taskId.
                id = SdkContextHolder.getDatabase()
                        .updateWithOnConflict("reconstruct", values, "taskId=?", whereArgs, 4);
            } catch (IllegalArgumentException e) {
                ModelingLog.logError("n0", "Update data failed");
                return -1;
            }
        }
        return id;
    }

    /**
     * Used by isValidInput before every read or write; true only when the database exists, is open
     * and has the reconstruct table.
     */
    public static boolean isDatabaseReady() {
        SQLiteDatabase db = SdkContextHolder.getDatabase();
        return db != null && db.isOpen() && SdkContextHolder.isTableExists("reconstruct");
    }

    /**
     * Rejects null values and empty strings without logging. Any other value, including a
     * TaskRecord, passes only when the database is ready; an unready database is logged.
     */
    private static boolean isValidInput(Object value) {
        if (value == null) {
            return false;
        } else if (value instanceof String && TextUtils.isEmpty((String) value)) {
            return false;
        } else if (!isDatabaseReady()) {
            ModelingLog.logError("n0", "DataBase is unavailable!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null path or id values are left out of the ContentValues rather than stored as null, while
     * the block size and status are always written.
     */
    private static ContentValues toContentValues(TaskRecord task) {
        ContentValues values = new ContentValues();

        try {
            if (task.getFilePath() != null) {
                values.put("filePath", task.getFilePath());
            }

            if (task.getTaskId() != null) {
                values.put("taskId", task.getTaskId());
            }

            values.put("blocksize", task.getBlockSize());
            values.put("taskstatus", task.getTaskStatus());
            return values;
        } catch (IllegalArgumentException e) {
            ModelingLog.logError("n0", "IllegalArgumentException");
            return null;
        }
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row. An
     * empty value or the literal text "null" leaves that field unset. A missing column makes
     * getColumnIndexOrThrow throw, and this method then returns null.
     */
    private static TaskRecord fromCursor(Cursor cursor) {
        try {
            TaskRecord task = new TaskRecord();
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
            String taskId = cursor.getString(cursor.getColumnIndexOrThrow("taskId"));
            if (!TextUtils.isEmpty(filePath) && !filePath.equals("null")) {
                task.setFilePath(filePath);
            }

            if (!TextUtils.isEmpty(taskId) && !taskId.equals("null")) {
                task.setTaskId(taskId);
            }

            task.setBlockSize(cursor.getLong(cursor.getColumnIndexOrThrow("blocksize")));
            task.setTaskStatus(cursor.getInt(cursor.getColumnIndexOrThrow("taskstatus")));
            return task;
        } catch (IllegalArgumentException e) {
            ModelingLog.logError("n0", "IllegalArgumentException");
            return null;
        }
    }

    /**
     * Returns the first matching row as a TaskRecord, or null when the id is invalid, the database
     * is not ready or no row matches.
     */
    public static TaskRecord queryTask(String taskId) {
        TaskRecord result = null;
        Cursor cursor = null;
        if (!isValidInput(taskId)) {
            return null;
        }

        String[] whereArgs = new String[1];
        whereArgs[0] = taskId;
        try {
            cursor = SdkContextHolder.getDatabase().query("reconstruct", null, "taskId=?",
                    whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = fromCursor(cursor);
            }
        } finally {
            SdkContextHolder.closeCursor(cursor);
        }
        return result;
    }
}
