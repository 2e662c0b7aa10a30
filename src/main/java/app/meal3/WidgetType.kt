/*
 * Plain constants naming widget kinds and a reminder push notification.
 */
package app.meal3

enum class WidgetType {
    TrafficLightsWidget,
    CalorieGraphWithCalendarWidget,
    CalorieGraphWidget,
    PfcWidget,
    ReminderPushNotification,
}
