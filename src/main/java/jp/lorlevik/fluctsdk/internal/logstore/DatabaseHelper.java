/*
 * Creates and versions the SQLite database that holds pending log events. The schema is one
 * log_events table with an auto-assigned _id, the target endpoint, the event JSON and a creation
 * time. Any version change, up or down, drops and recreates the table, so stored events are lost.
 */
package jp.lorlevik.fluctsdk.internal.logstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Locale;

/**
 * Opens lorlevikSDK.db, which holds only the log_events table.
 */
@Instrumented
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String APP_DATABASE_NAME = "lorlevikSDK.db";
    public final int version;

    public DatabaseHelper(Context context) {
        // Version 3 is the default and also the threshold for the collator and locale settings
        // below.
        this(context, 3);
    }

    public DatabaseHelper(Context context, int version) {
        super(context, APP_DATABASE_NAME, null, version);

        this.version = version;
        if (version >= 3) {
            // From version 3 the database opens without localized collators, and onConfigure sets
            // the root locale to match.
            SQLiteDatabase.OpenParams params = new SQLiteDatabase.OpenParams.Builder()
                    .addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS).build();
            setOpenParams(params);
        }
    }

    /**
     * Dropping with IF EXISTS before creating works whether or not the table exists; all rows are
     * discarded.
     */
    public final void recreateTable(SQLiteDatabase db) {
        final String dropTable = "DROP TABLE IF EXISTS log_events";
        SQLiteInstrumentation.execSQL(db, dropTable);
        onCreate(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (version >= 3) {
            db.setLocale(Locale.ROOT);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String createTable = "CREATE TABLE log_events (" +
                "_id INTEGER PRIMARY KEY, " +
                "endpoint TEXT NOT NULL, " +
                "log_event TEXT NOT NULL, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");";
        SQLiteInstrumentation.execSQL(db, createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
    }
}
