/*
 * Maps each purchase source to a string code; None maps to "".
 */
package app.billing3

enum class PurchaseSource(val value: String) {
    None(""),
    OutSideGooglePlay("0"),
    GooglePlaySubs("1"),
    GooglePlaySubsCancelled("2");
}
