/*
 * Abstract AdConfig base holding a Google ad size and ad unit identifier.
 */
package app.ads2

import app.ads.AdConfig
import com.google.android.gms.ads.AdSize

abstract class BaseAdConfig (
    val adSize: AdSize,
    val adUnitId: String
): AdConfig {}
