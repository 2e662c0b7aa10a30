/*
 * Uploads stored log events over HTTP on a worker thread. For each distinct endpoint in the store,
 * it queries up to ten of the oldest events, posts them as one JSON array and deletes them once
 * the response counts as accepted. The first empty batch or rejected post stops the whole run and
 * leaves the rest for a later run. After that, the listener, if one is set, is told on the worker
 * thread.
 */
package jp.lorlevik.fluctsdk.internal.logstore;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.SdkRuntime;
import jp.lorlevik.fluctsdk.internal.network.HttpClient;
import jp.lorlevik.fluctsdk.internal.network.HttpMethod;
import jp.lorlevik.fluctsdk.internal.network.HttpRequest;
import jp.lorlevik.fluctsdk.internal.network.HttpResponse;
import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

public class LogEventSender extends LorlevikAsyncTask<Void, Void, Void> {
    public static final String TAG = "e";

    public final LogEventStore store;
    /**
     * Weak, so a pending send does not keep the Context alive; a null or collected Context only
     * skips SdkRuntime.init.
     */
    public final WeakReference<Context> contextRef;

    public OnFinishedListener listener;

    public LogEventSender(LogEventStore store, @Nullable Context context) {
        super(Feature.LOG_EVENT_SEND);
        this.store = store;
        this.contextRef = new WeakReference<>(context);
    }

    @WorkerThread
    public final void onRequestFinished() {
    }

    @MainThread
    @Override
    public void onCancelled() {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Void result) {
    }

    @WorkerThread
    @Override
    public Void doInBackground(Void... params) {
        List<String> endpoints = store.getEndpoints();
        // One batch per endpoint per run: an endpoint with 25 stored events sends 10 now and the
        // other 15 on later runs.
        for (String endpoint : endpoints) {
            List<LogEventStore.StoredEvent> events = store.query(endpoint, 10);
            if (events.isEmpty()) {
                break;
            }
            HttpResponse response = post(endpoint, events);
            if (!isAccepted(response)) {
                LorlevikInternalLog.d(TAG, "failed to send LogEvents");
                break;
            }

            LorlevikInternalLog.d(TAG, "Succeeded to send " + events.size() + " LogEvents to " + endpoint);

            // Deletion happens only after acceptance, so a failed post leaves the batch to be sent
            // again.
            deleteSent(events);
        }
        // Called whether the loop finished or stopped early.
        if (listener != null) {
            listener.onFinished();
        }
        return null;
    }

    public static boolean isAccepted(@Nullable HttpResponse response) {
        // Only a missing response, 503 or 504 counts as failure; any other status, including 400
        // or 500, is accepted and the batch is deleted.
        return response != null && response.getStatusCode() != 503 && response.getStatusCode() != 504;
    }

    public void setListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @WorkerThread
    public final HttpResponse post(String endpoint, List<LogEventStore.StoredEvent> events) {
        try {
            Context context = contextRef.get();
            if (context != null) {
                SdkRuntime.init(context);
            }
            HttpRequest request = new HttpRequest.Builder(endpoint)
                    .setMethod(HttpMethod.POST)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", SdkRuntime.getUserAgent())
                    .setBody(toJsonArray(events))
                    .build();
            HttpClient client = new HttpClient();
            // 10 * 1_000 gives 10000.
            client.setTimeout(10 * 1_000);
            HttpResponse response = client.execute(request);
            onRequestFinished();
            return response;
        } catch (IOException e) {
            return null;
        }
    }

    public String toJsonArray(List<LogEventStore.StoredEvent> events) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean first = true;
        for (LogEventStore.StoredEvent event : events) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            // Stored strings are appended as they are, with no escaping: events "{a}" and "{b}"
            // give "[{a},{b}]", and an empty list gives "[]".
            sb.append(event.logEvent);
        }
        sb.append("]");
        return sb.toString();
    }

    @WorkerThread
    public final void deleteSent(List<LogEventStore.StoredEvent> events) {
        for (LogEventStore.StoredEvent event : events) {
            store.delete(event.id);
        }
    }

    public interface OnFinishedListener {
        @WorkerThread
        void onFinished();
    }

}
