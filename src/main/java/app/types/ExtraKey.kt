/*
 * Each constant pairs with a fixed string key used as its name.
 */
package app.types

enum class ExtraKey(val key: String) {
  BEACON_ID("BB_BeaconID"), CONTENT("BB_Content"), NOTIFICATION_CREATOR(
    "BB_NotificationCreator")
}
