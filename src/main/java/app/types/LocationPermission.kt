/*
 * Location permission levels; NOT is 0, ALWAYS 1, USING_APP 2.
 */
package app.types

enum class LocationPermission(val code: Int) {
  ALWAYS(1), USING_APP(2), NOT(0);
}
