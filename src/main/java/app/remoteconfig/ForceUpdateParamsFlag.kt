/*
 * Remote config item holding force update parameters as JSON. Assigning value parses the string
 * into a ForceUpdate and exposes the result through forceUpdate.
 */
package app.remoteconfig

import com.evrerix.teltaria.domain.services.remoteconfig.json.ForceUpdate
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import io.Logger

object ForceUpdateParamsFlag : RemoteConfigItem(
    key = "force_update_parms_android",
    defaultValue = ""
) {
    private var _cachedValue = defaultValue
    override var value: String
        get() = _cachedValue
        set(value) = applyValue(value)

    /**
     * Readable from outside but set only by applyValue. It is null after an empty or unparsable
     * value.
     */
    var forceUpdate: ForceUpdate? = null
        private set

    /**
     * Each assignment replaces the previous result. Parse errors are caught and logged with the
     * key, not rethrown.
     */
    private fun applyValue(value: String) {
        if (value.isNotEmpty()) {
            kotlin.runCatching { GsonInstrumentation.fromJson(Gson(), value, ForceUpdate::class.java) }
                .onSuccess { forceUpdate = it }
                .onFailure {
                    forceUpdate = null
                    Logger.error(
                        it,
                        "$key Json Exception : ${it.message}"
                    )
                }
        } else {
            forceUpdate = null
        }
    }
}
