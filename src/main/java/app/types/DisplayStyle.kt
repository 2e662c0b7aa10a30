/*
 * Two display styles, normal or popup, with no attached values.
 */
package app.types

enum class DisplayStyle {
  NORMAL, POPUP;
}
