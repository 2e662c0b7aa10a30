/*
 * Defines the two sleep states with string codes "0" and "1".
 */
package healthrecord

enum class SleepState(val value: String) {
    GoingToBed("0"),
    Sleep("1"),
    ;
    companion object
}
