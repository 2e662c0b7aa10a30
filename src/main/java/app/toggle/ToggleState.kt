/*
 * On/off state returned by ToggleConverter for nullable inputs.
 */
package app.toggle

enum class ToggleState { Enable, Disable }
