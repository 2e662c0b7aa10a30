/*
 * Activity base that creates one TeltariaApi in onCreate, registers itself as its listener, and
 * forwards progress flags and requests to it. The success and failure callbacks do nothing unless
 * a subclass overrides them.
 */
package jp.co.symetec.teltaria

import android.os.Bundle
import androidx.loader.app.LoaderManager

abstract class BaseCallbacksActivity : BaseActivity(), TeltariaApi.ApiCallback {
    lateinit var callbacks: TeltariaApi
    fun postBoolean(booleanInput: Boolean?) {
        callbacks.setNeedsProgress(booleanInput)
    }

    fun postResult(apiId: Int, bundle: Bundle?) {
        callbacks.sendRequest(apiId, bundle)
    }

    open fun refreshCallbacks() {
        callbacks.hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any post or refresh call made before onCreate throws, since callbacks is lateinit.
        callbacks = TeltariaApi(this)
        callbacks.setListener(this)
        LoaderManager.getInstance(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSuccess(apiId: Int, result: String) {}
    override fun onFailure(apiId: Int, result: String) {}
}
