/*
 * Remote flag; enabled only when the value is exactly "true".
 */
package app.remoteconfig

object CommercialFoodImageFlag : RemoteConfigItem(
    key = "and_commercial_food_image_provision",
    defaultValue = "false",
) {
    fun isProvisionEnabled(): Boolean = value == "true"
}
