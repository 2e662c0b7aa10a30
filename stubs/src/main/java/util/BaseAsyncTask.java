/*
 * Stand-in for the scale SDK's background task base (outside code): an AsyncTask that hands the
 * object it works for to each step.
 */
package util;

import android.os.AsyncTask;

public abstract class BaseAsyncTask extends AsyncTask<Object, Void, Object> {
    private final Object proxy;

    protected BaseAsyncTask(Object proxy) {
        this.proxy = proxy;
    }

    protected abstract Object runInBackground(Object proxy, Object[] params);

    protected abstract void beforeRun(Object proxy);

    protected abstract void afterRun(Object proxy, Object result);

    @Override
    protected void onPreExecute() {
        beforeRun(proxy);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runInBackground(proxy, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        afterRun(proxy, result);
    }
}
