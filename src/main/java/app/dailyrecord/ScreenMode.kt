/*
 * Separates the two screen states: displaying a record or editing it.
 */
package app.dailyrecord

enum class ScreenMode {
	Display,
	Edit,
}
