/*
 * Defines the diary1 300x250 ad unit, with an id that depends on the app flavor.
 */
package app.ads4

import app.ads2.BaseAdUnit
import app.config.AppConfig
import app.di.AppContainer
import com.google.android.gms.ads.AdSize

private fun diary1AdUnitId(): String {
    val flavor: AppConfig.Flavor? = AppContainer.getInstance().appFlavor.get()
    // Only the staging flavor gets the staging path; any other flavor, or null, gets production.
    return if (flavor == AppConfig.Flavor.staging) {
        "/AD_MANAGER_NETWORK_CODE/stg_Android_diary1_300x250"
    } else {
        "/AD_MANAGER_NETWORK_CODE/prod_Android_diary1_300x250"
    }
}

/**
 * The id is read once, when the object is first initialized.
 */
object DiaryOneAdSize : BaseAdUnit(
    adSize = AdSize.MEDIUM_RECTANGLE,
    adUnitId = diary1AdUnitId(),
)
