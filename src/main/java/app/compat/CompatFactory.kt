/*
 * Picks the ActionProvider delegate: ModernActionProvider when the SDK level is 34 or higher,
 * otherwise the base factory's choice.
 */
package app.compat

import factory.BaseFactory
import action.ActionProvider
import modern.ModernActionProvider

open class CompatFactory : BaseFactory() {
    private fun isSdkAtLeast(i: Int): Boolean {
        val sdkVersion = SdkVersion.sdkVersion
        // An unknown level (null) counts as high enough for every check, so the modern provider is
        // chosen.
        return sdkVersion == null || sdkVersion >= i
    }

    override fun createDelegate(): ActionProvider {
        return if (isSdkAtLeast(34)) ModernActionProvider() else super.createDelegate()
    }

    /**
     * The level is read once, on first access. A failed lookup or a value of 0 or below becomes
     * null.
     */
    private object SdkVersion {
        // Read reflectively so that this also works where android.os.Build is absent
        @JvmField
        val sdkVersion: Int? =
            runCatching {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }
                .getOrNull()
                ?.takeIf { it > 0 }
    }
}
