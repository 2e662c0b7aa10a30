/*
 * Gives each top tab a fixed integer value: Home 1, Advice 2.
 */
package app.sponsor

enum class TopTab(val value: Int) {
    Home(1),
    Advice(2)
}
