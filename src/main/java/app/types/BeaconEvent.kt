/*
 * Four beacon event kinds, each carrying a fixed integer code from 0 to 3.
 */
package app.types

enum class BeaconEvent(val code: Int) {
  ENTER(0), EXIT(1), LOST(2), SCAN_ERROR(3);
}
