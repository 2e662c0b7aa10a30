package review

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import app.preferences.Prefs
import app.di.AppContainer
import app.overlay.MicroSurveyBottomSheetFragment
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.symetec.teltaria.R
import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** J22: home's review gate sends a due prompt to the in-app review; the rate dialog records "later"; the micro-survey records the rank and comment given; sharing builds the send intent. */
@RunWith(AppTestRunner::class)
class RateDialogTest {
    @Test
    fun rateDialogAndMicroSurveyRecordTheAnswer() {
        val flags = AppContainer.getInstance().systemFlags.get()
        // during the new user's 7-day mission a pending prompt is due; home's start asks the review gate, which sends
        // a user in the mission to the store's in-app review (nothing in this build writes the pending flag)
        Prefs.putBoolean("ratingPendingPrompt", true)
        val activity = openHomeWithTodaysBreakfast("review@example.com")
        val end = System.currentTimeMillis() + 30_000
        while (!flags.isReviewed && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(flags.isReviewed)

        // the rate dialog, as home's review check shows it for a user outside the mission
        val dialog = RateDialog.showRateDialog(activity)
        assertTrue(flags.isRatingShown)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(flags.isRemindLater)

        // as the nutrition detail's survey link shows it
        val survey = MicroSurveyBottomSheetFragment.create(activity.supportFragmentManager,
            R.string.nutrition_detail_intake_survey_title, R.string.nutrition_detail_intake_survey_content,
            firebaseSurveyName = "nutrition_detail")
        survey.show(activity.supportFragmentManager, MicroSurveyBottomSheetFragment::class.simpleName)
        ShadowLooper.idleMainLooper()
        val sheet = survey.requireView()
        sheet.findViewById<RadioButton>(R.id.rbEvaluation4).isChecked = true
        sheet.findViewById<EditText>(R.id.etEvaluation).setText("good")
        sheet.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        ShadowLooper.idleMainLooper()
        val sent = FirebaseAnalytics.getInstance(activity).events.last { it.first == "submit_micro_survey" }.second
        assertEquals("4", sent.getString("evaluation"))
        assertEquals("good", sent.getString("comment"))
        assertEquals("nutrition_detail", sent.getString("survey_name"))

        // sharing to the SNS app as the advice banner does: with no app that takes several images,
        // the single send with the text
        app.teltaria.util.ShareUtil.shareToTwitter(activity, "my advice", arrayListOf())
        val share = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("my advice", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
