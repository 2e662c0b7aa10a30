/*
 * Runs an HttpClient request on a worker thread through the AndroidX loader lifecycle. The setters
 * configure the wrapped client, loadInBackground calls execute, and each delivered LoadResult is
 * cached in the client. A restart redelivers that cached result instead of fetching again, and
 * reset drops it.
 */
package http;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import io.Logger;

@Deprecated
public class HttpLoader extends AsyncTaskLoader<LoadResult<String>> {

    /**
     * Holds both the request settings and the cached result, so one loader serves one request
     * setup.
     */
    private HttpClient client;

    public HttpLoader(Context context) {
        super(context);
        client = new HttpClient();
        Logger.debug("====================================");
        Logger.debug("craete(" + this.hashCode() + ")");
    }

    @Override
    public void deliverResult(LoadResult<String> data) {
        // クエリがリセットされていれば結果をもう配信しない
        if (isReset()) {
            return;
        }

        // Stored before delivery so onStartLoading can hand it out again; an exception thrown
        // during delivery is only logged.
        client.setResult(data);
        try {
            super.deliverResult(data);
        } catch (Exception e) {
            Logger.warn(e, "[HttpClient:Check2]" + e.getMessage());
        }
    }

    public int getStatusCode() {
        // Reports the latest response's status, or 0 if none has arrived.
        Logger.debug("statusCode : " + client.getStatusCode());
        Logger.debug("trace end(" + this.hashCode() + ")");
        Logger.debug("====================================");
        return client.getStatusCode();
    }

    @Override
    public LoadResult<String> loadInBackground() {
        Logger.debug("connect(" + this.hashCode() + ")");
        // Blocks until the call ends; failures come back inside the LoadResult, not as thrown
        // exceptions.
        return client.execute();
    }

    @Override
    public void onCanceled(LoadResult<String> data) {
        // ローダーが停止しても配信はしない
    }

    public void addHeader(String key, String val) {
        Logger.debug("header : " + key + " -> " + val);
        client.addHeader(key, val);
    }

    public void setMethod(String method) {
        Logger.debug("method : " + method);
        client.setMethod(method);
    }

    public void addParam(String key, String val) {
        Logger.debug("params : " + key + " -> " + val);
        client.addParam(key, val);
    }

    public void setUrl(String url) {
        Logger.debug("url : " + url);
        client.setUrl(url);
    }

    public void setUserToken(String userToken) {
        // Masked in the log, while the other setters log their values in full.
        Logger.debug("userToken : ****");
        client.setUserToken(userToken);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // 読み込み中ならキャンセル
        onStopLoading();

        // 配信済みデータがあれば解放
        client.setResult(null);
    }

    @Override
    public void onStartLoading() {
        // 既配信結果があればすぐに配信する
        if (client.getResult() != null) {
            deliverResult(client.getResult());
        }

        // 内容が変更されているか配信済みデータが無ければデータが新しいはず
        if (takeContentChanged() || client.getResult() == null) {
            // forceLoad reruns execute, which replaces the client's result.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Loader の読み込みを証断
        super.onStopLoading();
        // A load cancelled here ends in onCanceled, which ignores it, so its result is never
        // stored.
        cancelLoad();
    }
}
