package advice

import android.content.Intent
import app.dailyrecord2.WebUrls
import app.date.DateUtils
import app.di.AppContainer
import jp.co.symetec.teltaria.advice.AdviceActivity

/**
 * Recognises a link to the web's advice pages (BASE_URL/advice...) so the web view can open the
 * app's own advice screen for today instead.
 */
class AdviceCategory {
    fun isAdviceUrl(url: String): Boolean = url.startsWith(WebUrls.BASE_URL + "/advice")

    /**
     * Started from the application context, so it runs in a new task; without a context nothing
     * opens.
     */
    fun open() {
        val context = AppContainer.getInstance().weakContext.get().get() ?: return
        val intent = Intent(context, AdviceActivity::class.java)
            .putExtra("KEY_YYYYMMDD", DateUtils.today().value)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
