/*
 * Beacon filter choices; ALL uses -1, the others 0 and 1.
 */
package app.types

enum class BeaconTargetFilter(val code: Int) {
  ALL(-1), NOT_TARGET_BEACON(0), TARGET_BEACON(1);
}
