/*
 * Maps each tracking choice to the string code "0" or "1" in mode.
 */
package app.search

enum class TrackingMode(val mode: String) {
    NoTracking("0"), Tracking("1")
}
