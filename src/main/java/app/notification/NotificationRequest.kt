/*
 * Assigns request codes to notification and widget uses.
 */
package app.notification

/**
 * Notification and Alert share code 0, so requestCode alone cannot tell them apart; widget codes
 * run from 1 to 8.
 */
enum class NotificationRequest(val requestCode: Int) {
    /**
     * 通常通知で使用する型。
     */
    Notification(0),

    /**
     * アラート表示用の通知特有のコード。
     */
    Alert(0),

    /**
     * ウィジェットのアラーム起動特有のコード。
     */
    WidgetAlarm(1),

    /**
     * ウィジェット特有のコード(未選択)。
     */
    WidgetNone(2),

    /**
     * ウィジェット特有のコード(朝食)。
     */
    WidgetBreakFast(3),

    /**
     * ウィジェット特有のコード(昼食)。
     */
    WidgetLunch(4),

    /**
     * ウィジェット特有のコード(夕食)。
     */
    WidgetDinner(5),

    /**
     * ウィジェット特有のコード(間食)。
     */
    WidgetSweets(6),

    /**
     * ウィジェットのバーコード起動特有のコード。
     */
    WidgetBarcode(7),

    /**
     * ウィジェットの編集用のコード。
     */
    WidgetEdit(8)
}
