/*
 * Saves one log event to a LogEventStore on a worker thread; the main-thread callbacks do nothing.
 */
package jp.lorlevik.fluctsdk.internal.logstore;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;

public class LogEventRecordTask extends LorlevikAsyncTask<LogEvent, Void, Void> {
    public final LogEventStore store;

    public LogEventRecordTask(LogEventStore store) {
        super(Feature.LOG_EVENT_RECORD);
        this.store = store;
    }

    @MainThread
    @Override
    public void onPostExecute(Void result) {
    }

    @MainThread
    @Override
    public void onCancelled() {
    }

    @MainThread
    @Override
    public void onPreExecute() {
    }

    @WorkerThread
    @Override
    public Void doInBackground(LogEvent... logEvents) {
        // Only the first argument is stored; calling execute with no events throws
        // ArrayIndexOutOfBoundsException here.
        LogEvent logEvent = logEvents[0];
        // loadProvider runs before insert and off the main thread.
        logEvent.loadProvider();
        store.insert(logEvent);
        return null;
    }
}
