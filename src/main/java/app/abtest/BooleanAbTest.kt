/*
 * Base where the variant is the raw config string, defaulting to "current"; isExperimentAllowed
 * rereads the disable flag from AppContainer on each call.
 */
package app.abtest

import app.di.AppContainer

abstract class BooleanAbTest(
    key: String,
    defaultValue: String = "current",
    targetEvents: List<String> = emptyList(),
    val abcConfig: Boolean = false
) : AbTestBase(key, defaultValue, targetEvents) {

    override fun getVariant(): String {
        return value
    }

    protected fun isExperimentAllowed(): Boolean {
        return !AppContainer.getInstance().systemFlags.get().isAbTestDisabled()
    }
}
