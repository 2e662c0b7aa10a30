/*
 * Maps each meal type to its widget NotificationRequest and gives it a lowercase text form that
 * parse reads back.
 */
package app.meal3

import app.notification.NotificationRequest

enum class MealType(
    val widget: NotificationRequest
) {
    None(NotificationRequest.WidgetNone),
    Breakfast(NotificationRequest.WidgetBreakFast),
    Lunch(NotificationRequest.WidgetLunch),
    Dinner(NotificationRequest.WidgetDinner),
    Sweets(NotificationRequest.WidgetSweets),
    Barcode(NotificationRequest.WidgetBarcode),
    Edit(NotificationRequest.WidgetEdit),
    ;

    override fun toString(): String = name.lowercase()

    companion object {
        // Matches the lowercase name exactly, so "lunch" gives Lunch, while "Lunch" or unknown
        // text gives None.
        fun parse(value: String): MealType =
            values().filter { it.toString() == value }.firstOrNull() ?: None
    }
}
