/*
 * Builds reminder notifications on the app's default channel and posts them, choosing the tap
 * action from an option string. getAlarmKey turns a meal-time code into one of the option strings
 * that showNotification knows. "alarm" and "detail" open SplashActivity with the caller's extras,
 * and the three meal options open it marked as a reminder push that carries the meal type. Any
 * other option, including an empty one, posts a notification that has no tap action.
 */
package jp.co.symetec.teltaria.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.meal2.MealTime;
import app.meal3.MealType;
import app.meal3.WidgetType;
import app.notification.NotificationRequest;

import java.util.Map;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.SplashActivity;

public class NotificationHelper {

    NotificationHelper() {
    }

    /**
     * Any code that is not breakfast, lunch or dinner maps to "alarm", which showNotification
     * handles as the generic option.
     */
    static String getAlarmKey(int mealTime) {
        String key;

        if (mealTime == MealTime.Breakfast.getCode()) {
            key = "alarm_breakfast";
        } else if (mealTime == MealTime.Lunch.getCode()) {
            key = "alarm_lunch";
        } else if (mealTime == MealTime.Dinner.getCode()) {
            key = "alarm_dinner";
        } else {
            key = "alarm";
        }

        return key;
    }

    /**
     * リマインダのPUSH通知を画面に表示する
     *
     * @param notificationId 通知を識別するID
     * @param message        通知メッセージ
     * @param option         遷移先を表すオプション文字列
     * @param extrasBundle   遷移先のActivityが受け取る引数
     */
    void showNotification(Context context, int notificationId, String message, String option,
                          Map<String, String> extrasBundle) {
        String appName = context.getString(R.string.app_name);

        // BigTextStyle lets a long message expand, and auto-cancel removes the notification once
        // it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_def))
                .setSmallIcon(R.drawable.teltaria_statusbar_icon)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(appName)
                    .bigText(message));

        if (!TextUtils.isEmpty(option)) {
            Intent notificationIntent;
            int flags;
            if ("alarm".equals(option) || "detail".equals(option)) {

                notificationIntent = new Intent(context, SplashActivity.class);
                if (extrasBundle != null) {
                for (Map.Entry<String, String> entry : extrasBundle.entrySet()) {
                        notificationIntent.putExtra(entry.getKey(), entry.getValue());
                    }
                }

                // Every generic notification shares one request code, so FLAG_CANCEL_CURRENT
                // replaces an earlier pending intent and its old extras rather than reusing it.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationRequest.Notification.getRequestCode(), notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
            } else if ("alarm_breakfast".equals(option)
                    || "alarm_lunch".equals(option)
                    || "alarm_dinner".equals(option)) {
                MealType type;
                if ("alarm_breakfast".equals(option)) {
                    type = MealType.Breakfast;
                } else if ("alarm_lunch".equals(option)) {
                    type = MealType.Lunch;
                } else {
                    type = MealType.Dinner;
                }
                // From Android S on the intent is marked mutable, and on older versions immutable;
                // in both cases an existing intent with the same request code gets the new extras.
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion >= Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT | //PendingIntentがすでに存在している場合は、extraデータを更新する。
                            PendingIntent.FLAG_MUTABLE;
                } else {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE; //PendingIntentがすでに存在している場合は、extraデータを更新する。
                }
                notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.putExtra("KEY_WIDGET_TYPE", WidgetType.ReminderPushNotification.name());
                notificationIntent.putExtra("KEY_WIDGET_ACTION_TYPE", type.toString());

                // Each meal uses the request code of its own widget type, so breakfast, lunch and
                // dinner reminders do not overwrite each other's pending intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, type.getWidget().getRequestCode(), notificationIntent, flags);
                builder.setContentIntent(pendingIntent);
            }
        }
        // NotificationManager取得
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same notificationId replaces the notification already shown.
        notificationManager.notify(notificationId, builder.build());
    }


}
