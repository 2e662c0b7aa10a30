package app.ads2

import app.ads.AdConfig
import com.google.android.gms.ads.AdSize

/**
 * An AdMob banner slot that also carries an Amazon bid slot.
 */
abstract class AmazonPlatform(
    val adSize: AdSize,
    val adUnitId: String,
    val amazonSlotId: String,
) : AdConfig
