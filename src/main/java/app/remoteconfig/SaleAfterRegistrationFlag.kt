/*
 * Remote flag; enabled only when the value is exactly "true".
 */
package app.remoteconfig

object SaleAfterRegistrationFlag : RemoteConfigItem(
    key = "and_sale_after_registration",
    defaultValue = "false",
) {
    fun isSaleAfterRegistrationEnabled(): Boolean = value == "true"
}
