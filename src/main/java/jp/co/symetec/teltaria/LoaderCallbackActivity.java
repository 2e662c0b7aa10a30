/*
 * Activity base that owns a LoaderHelper, registers itself as its callbacks, and forwards loader
 * start, result and release calls to it. The helper is built in onCreate before super.onCreate
 * runs, so subclass code reached from there can use it.
 */
package jp.co.symetec.teltaria;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

public abstract class LoaderCallbackActivity extends BaseFragmentActivity implements LoaderHelper.LoaderCallbacks
{
    private LoaderHelper loaderHelper;

    @SuppressWarnings("unused")
    public void releaseLoaders()
    {
        loaderHelper.release();
    }

    public LoaderHelper getLoaderHelper()
    {
        return loaderHelper;
    }

    public void handleLoaderResult(Boolean waitingOtherLoader)
    {
        loaderHelper.handleResult(waitingOtherLoader);
    }

    public void startLoader(int id, Bundle args)
    {
        loaderHelper.startLoader(id, args);
    }

    /**
     * Empty hooks that subclasses override to get progress and completion messages for each loader
     * id.
     */
    @Override
    public void onLoadProgress(int loaderId, String message)
    {
    }

    @Override
    public void onLoadFinished(int loaderId, String message)
    {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // must be created at first!!
        loaderHelper = new LoaderHelper(this);
        loaderHelper.setLoaderCallbacks(this);
        LoaderManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }
}
