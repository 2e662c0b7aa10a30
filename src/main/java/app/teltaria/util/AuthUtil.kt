/*
 * Reports whether the stored session token resolves to a logged-in type, and wipes local user
 * state on sign-out. clearData signs out of Google, then clears preferences and the meal cache,
 * then deletes the token and widget info. It then cancels the meal reminder alarm, clears the
 * SQLite helper and the Room tables (on the IO dispatcher), and finally refreshes widgets so they
 * show the emptied data. clearDataFromJava launches that suspend call in the activity's scope for
 * callers that can't suspend.
 */
package app.teltaria.util

import android.app.Activity
import app.auth.LoginType
import app.auth.LoginTypeResolver
import app.database.TeltariaDbHelper
import app.di.AppContainer
import app.preferences.MealCacheHelper
import app.preferences.Prefs
import reminder.MealReminderScheduler
import widget.WidgetUpdater
import com.evrerix.teltaria.infrastructure.datasource.local.room.TeltariaRoomDatabaseHolder
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.auth.GoogleSignInHelper
import app.dailyrecord2.getActivityScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AuthUtil {
    fun isLoggedIn(): Boolean {
        val prefs = AppContainer.getInstance()
        val sessionToken = prefs.sessionToken.get()
        // Every resolved type except NotLoggedIn counts as logged in.
        val type = LoginTypeResolver(sessionToken).resolve()
        return type != LoginType.NotLoggedIn
    }

    suspend fun clearData(activity: Activity?) {
        // With a null activity nothing is cleared, not even state that doesn't need the activity.
        if (activity == null) {
            return
        }
        GoogleSignInHelper(activity).signOut(null)
        Prefs.clear()
        MealCacheHelper.clear()
        val prefs = AppContainer.getInstance()
        prefs.sessionToken.get().deleteAll()
        prefs.widgetInfo.get().deleteAll()
        val flags = prefs.systemFlags.get()
        val scheduler = MealReminderScheduler(flags)
        scheduler.cancelAlarm(activity)
        val dbHelper = TeltariaDbHelper()
        dbHelper.clearAll()
        // Room's clearAllTables can't run on the main thread, so it is moved to the IO dispatcher.
        withContext(Dispatchers.IO) {
            // roomデータの削除
            TeltariaRoomDatabaseHolder.getDatabase(App.context).clearAllTables()
        }
        // Runs after both database clears, so widgets redraw from empty data.
        WidgetUpdater.updateAllWidgets(activity)
    }

    fun clearDataFromJava(activity: Activity?, callback: () -> Unit) {
        getActivityScope(activity).launch {
            clearData(activity)
            // Called only after clearData returns normally; if clearing throws, the callback is
            // skipped.
            callback()
        }
    }
}
