/*
 * Wraps the log_events table behind a DatabaseRunner with typed insert, query, delete and count
 * operations. insert keeps the table bounded by removing the oldest row once 600 rows are stored.
 * getEndpoints lists each endpoint that has rows, and query returns the oldest events for one
 * endpoint, so LogEventSender can post them and delete them by id. Each operation runs its SQL
 * inside a runner read or write task.
 */
package jp.lorlevik.fluctsdk.internal.logstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.database.DatabaseRunner;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;

public class LogEventStore {
    public static final String TAG = "a";

    public final DatabaseRunner runner;

    public LogEventStore(DatabaseRunner runner) {
        this.runner = runner;
    }

    public static String getTag() {
        return TAG;
    }

    @WorkerThread
    public void insert(final LogEvent event) {
        runner.runWrite(new DatabaseRunner.WriteTask() {
            @WorkerThread
            @Override
            public long write(SQLiteDatabase db) {
                // Checked before each insert, so the table holds about 600 rows: at 600, the
                // lowest _id is deleted and the new row brings the count back to 600.
                if (count() >= 600L) {
                    trim(db);
                }

                ContentValues values = new ContentValues();
                values.put("log_event", event.getJsonString());
                values.put("endpoint", event.getEndpoint());
                // created_at is set from SQLite's datetime(), the current UTC time as text,
                // instead of relying on the column default.
                values.put("created_at", DatabaseUtils.stringForQuery(db, "SELECT datetime()", null));
                long id = SQLiteInstrumentation.insert(db, "log_events", null, values);
                LorlevikInternalLog.d(TAG, "inserted " + event + ", " + event.getJsonString());
                return id;
            }
        });
    }

    @WorkerThread
    @NonNull
    public List<String> getEndpoints() {
        return runner.runRead(new DatabaseRunner.ReadTask<String>() {
            @WorkerThread
            @Override
            public List<String> read(SQLiteDatabase db) {
                List<String> endpoints = new ArrayList<>();
                String[] columns = {"endpoint"};
                // Grouping by endpoint yields each endpoint once, in whatever order SQLite returns
                // the groups.
                Cursor cursor = SQLiteInstrumentation.query(db, "log_events", columns, null, null, "endpoint", null, null, null);
                // A null cursor gives an empty list, so the sender has nothing to send.
                if (cursor == null) {
                    return endpoints;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String endpoint = cursor.getString(0);
                    endpoints.add(endpoint);
                    cursor.moveToNext();
                }
                cursor.close();
                return endpoints;
            }
        });
    }

    @WorkerThread
    public long count() {
        return runner.runWrite(new DatabaseRunner.WriteTask() {
            @WorkerThread
            @Override
            public long write(SQLiteDatabase db) {
                // Counts every row in log_events across all endpoints.
                return DatabaseUtils.queryNumEntries(db, "log_events");
            }
        });
    }

    @WorkerThread
    @VisibleForTesting
    public void trim(SQLiteDatabase db) {
        // longForQuery reads the first column of the first row, so with ascending order this is
        // the smallest _id, the oldest event. An empty table would throw SQLiteDoneException, but
        // insert calls this only at 600 rows or more.
        long id = DatabaseUtils.longForQuery(db, String.format("SELECT %s FROM %s ORDER BY %s", "_id", "log_events", "_id"), null);
        // The id is narrowed to int to fit delete's parameter.
        delete((int) id);
    }

    @WorkerThread
    @NonNull
    public List<StoredEvent> query(final String endpoint, final int limit) {
        return runner.runRead(new DatabaseRunner.ReadTask<StoredEvent>() {
            @WorkerThread
            @NonNull
            @Override
            public List<StoredEvent> read(SQLiteDatabase db) {
                List<StoredEvent> events = new ArrayList<>();

                String[] columns = {"_id", "endpoint", "log_event"};
                String selection = "endpoint = ?";
                String[] selectionArgs = {endpoint};
                // Ascending _id returns events in insertion order, so the oldest are sent first;
                // limit caps the batch, which LogEventSender sets to 10.
                String orderBy = "_id ASC";
                String l = String.valueOf(limit);
                Cursor cursor = SQLiteInstrumentation.query(db, "log_events", columns, selection, selectionArgs, null, null, orderBy, l);
                if (cursor == null) {
                    return events;
                }

                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Integer id = cursor.getInt(0);
                        String storedEndpoint = cursor.getString(1);
                        String logEvent = cursor.getString(2);
                        events.add(new StoredEvent(id, storedEndpoint, logEvent));
                        cursor.moveToNext();
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    cursor.close();
                }

                return events;
            }
        });
    }

    @WorkerThread
    public long delete(final int id) {
        return runner.runWrite(new DatabaseRunner.WriteTask() {
            @WorkerThread
            @Override
            public long write(SQLiteDatabase db) {
                String whereClause = "_id = ?";
                String[] whereArg = {String.valueOf(id)};
                // Returns the number of rows removed, which is 0 if the id is already gone.
                return SQLiteInstrumentation.delete(db, "log_events", whereClause, whereArg);
            }
        });
    }

    /**
     * Keeps only the row id, which is used to delete the event after sending, and the raw event
     * JSON; the endpoint argument is not stored.
     */
    public static class StoredEvent {
        public final int id;
        public final String logEvent;

        public StoredEvent(int id, String endpoint, String logEvent) {
            this.id = id;
            this.logEvent = logEvent;
        }
    }
}
