/*
 * Two tracking categories: PUSH has code 0, VIEW has 1.
 */
package app.types

enum class TrackingCategory(val code: Int) {
  PUSH(0), VIEW(1);
}
