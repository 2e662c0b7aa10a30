// Stand-in for the Google Mobile Ads SDK (play-services-ads), which the registry here does not
// serve. Initialising reports no mediation adapter, so the app's "any adapter READY" checks see
// ads as not ready.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    private var status: InitializationStatus? = null

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val done = object : InitializationStatus {
            override val adapterStatusMap: Map<String, AdapterStatus> = emptyMap()
        }
        status = done
        listener.onInitializationComplete(done)
    }

    /** Null until initialize has run. */
    @JvmStatic
    fun getInitializationStatus(): InitializationStatus? = status
}
