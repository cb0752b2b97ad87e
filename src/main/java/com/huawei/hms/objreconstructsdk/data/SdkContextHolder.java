/*
 * Keeps one process-wide application context and one writable SQLite connection, both set by init
 * and read through static getters by the task and block DAOs. init has to run before getDatabase
 * returns anything; until then, and after release, getDatabase returns null and isTableExists
 * answers false. The schema is created once, when SQLiteOpenHelper finds no database file.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;

/**
 * Holds the app context and the SDK's SQLite database: table reconstruct (one row per task) and
 * table reconstruct_split_file (one row per upload block).
 */
public final class SdkContextHolder {
    private static final String DB_NAME = "objreconstruct.db";

    /**
     * Compared by reference in init to tell whether the caller's application has changed since the
     * last call.
     */
    private static Context context;

    /**
     * Shared by every caller without its own lock; only init and release, which are synchronized,
     * replace or close it.
     */
    private static SQLiteDatabase database;

    private SdkContextHolder() {
    }

    /**
     * Takes the application context of the given one and opens the database for it. A context of
     * another application (a new process or test) opens that application's database instead.
     */
    public static synchronized void init(Context ctx) {
        // A null context is ignored, so the earlier context and connection stay in use.
        if (ctx == null) {
            return;
        }
        // Falls back to the given context when it has no application context, as some test
        // contexts do.
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Closing first stops a connection to the previous application's database file from being
        // reused.
        if (appContext != context && database != null) {
            database.close();
            database = null;
        }
        context = appContext;
        // The application singleton is initialised before the database opens, on every call, even
        // when the connection is kept.
        ReconstructApplication.getInstance().init(appContext);
        // Also reopens a connection that was closed elsewhere; an open connection for the same
        // context is kept as it is.
        if (database == null || !database.isOpen()) {
            database = new DbHelper(appContext).getWritableDatabase();
        }
    }

    /**
     * Closes the database. The next init opens it again.
     */
    public static synchronized void release() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean isTableExists(String table) {
        SQLiteDatabase db = database;
        if (db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The table name is bound as an argument, so the name is matched literally rather than
            // spliced into the SQL.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
            return cursor.moveToFirst();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Schema version 1; SQLiteOpenHelper calls onCreate only when the file does not exist yet.
     */
    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS reconstruct (taskId TEXT PRIMARY KEY, filePath TEXT, "
                + "blocksize INTEGER NOT NULL DEFAULT 0, taskstatus INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS reconstruct_split_file (taskId TEXT NOT NULL, "
                + "block_no INTEGER NOT NULL, block_path TEXT, uri TEXT, status INTEGER NOT NULL DEFAULT 0, "
                + "PRIMARY KEY (taskId, block_no))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
