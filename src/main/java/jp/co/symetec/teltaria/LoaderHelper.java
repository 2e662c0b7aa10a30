/*
 * Wraps a TeltariaApi created for the activity, with this helper registered as its listener.
 * startLoader asks the api for progress, tells the callbacks with a null message, then sends the
 * request. Success and failure both come back as onLoadFinished with the response text. release
 * detaches both sides, so a result arriving later reaches no one.
 */
package jp.co.symetec.teltaria;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs an activity's API loaders through TeltariaApi and reports their results to the
 * activity's LoaderCallbacks.
 */
public class LoaderHelper implements TeltariaApi.ApiCallback
{
    public interface LoaderCallbacks
    {
        void onLoadProgress(int loaderId, String message);

        void onLoadFinished(int loaderId, String message);
    }

    private final TeltariaApi api;
    /**
     * This is null before setLoaderCallbacks and after release, which is why each callback checks
     * it.
     */
    private LoaderCallbacks loaderCallbacks;

    public LoaderHelper(Activity activity)
    {
        api = new TeltariaApi(activity);
        api.setListener(this);
    }

    public void setLoaderCallbacks(LoaderCallbacks callbacks)
    {
        loaderCallbacks = callbacks;
    }

    public void startLoader(int id, Bundle args)
    {
        api.setNeedsProgress(true);
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadProgress(id, null);
        }
        api.sendRequest(id, args);
    }

    /** Hides the progress unless another loader's result is still awaited. */
    public void handleResult(Boolean waitingOtherLoader)
    {
        // A null argument counts as not waiting, so the progress is hidden.
        if (!Boolean.TRUE.equals(waitingOtherLoader)) {
            api.hideProgress();
        }
    }

    public void release()
    {
        loaderCallbacks = null;
        api.setListener(null);
    }

    @Override
    public void onSuccess(int id, String response)
    {
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadFinished(id, response);
        }
    }

    @Override
    public void onFailure(int id, String response)
    {
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadFinished(id, response);
        }
    }
}
