/*
 * Base for remote-config experiments: subclasses define getVariant, and addToBundle writes the raw
 * value under key only while that variant is non-empty.
 */
package app.abtest

import android.os.Bundle
import app.remoteconfig.RemoteConfigItem

abstract class AbTestBase(
    key: String,
    defaultValue: String,
    val targetEvents: List<String>
) : RemoteConfigItem(key, defaultValue) {


    abstract fun getVariant(): String
    open fun addToBundle(params: Bundle) {
        if (getVariant().isNotEmpty()) {
            params.putString(key, value)
        }
    }
}
