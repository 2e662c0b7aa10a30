/*
 * Turns API failures into user-facing alerts and gives toolbars a shared colour scheme.
 * showApiError takes the alert text, or the plain message, and passes it to showBmiUnderMinDialog.
 * That method shows an info dialog linking to WeightExplainActivity only when the classifier
 * reports GoalBmiUnderMin and a current activity is found. Otherwise the exception's own showError
 * runs. setupToolbar resolves a title resource and delegates to styleToolbar. No state is kept
 * between calls.
 */
package app.goal.stage

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.activity2.ActivityTracker
import app.api3.AlertApiException
import app.api3.ApiException
import app.extension.showError
import app.network.NetworkErrorClassifier
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.WeightExplainActivity

class AppUiHelper {
    /**
     * Returns false both for other error types and when no activity is available, so the caller
     * falls back to the generic error display in either case.
     */
    private fun showBmiUnderMinDialog(message: String): Boolean {
        if (NetworkErrorClassifier().classifyMessage(message) === NetworkErrorClassifier.ErrorType.GoalBmiUnderMin) {
            val activity =
                ActivityTracker().findActivity() ?: return false
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar)
            builder.setTitle(R.string.dialogInfoTitle).setMessage(message)
                .setPositiveButton(R.string.dialogShowDetail2) { dialog, which ->
                    openWeightExplain(
                        activity,
                        dialog,
                        which
                    )
                }
                .setNegativeButton(android.R.string.cancel, null).show()
            return true
        }
        return false
    }

    private fun openWeightExplain(activity: Activity, dialog: DialogInterface?, which: Int) {
        val intent = Intent(activity, WeightExplainActivity::class.java)
        activity.startActivity(intent)
    }

    fun showApiError(teltariaApiException: ApiException) {
        // A null message becomes an empty string, so classifyMessage always receives non-null
        // text.
        val alertMessage: String = (if (teltariaApiException is AlertApiException) teltariaApiException.alertMessage else teltariaApiException.message) ?: ""
        if (showBmiUnderMinDialog(alertMessage)) return  // the BMI dialog is shown instead of the error
        teltariaApiException.showError()
    }

    fun setupToolbar(
        toolbar: Toolbar,
        @StringRes titleStringId: Int,
        btnRight: Button,
        progressBar: View
    ) {
        // Unlike styleToolbar, this entry point requires a non-null button and progress view.
        val context = toolbar.context
        val title = context.getString(titleStringId)
        styleToolbar(toolbar, title, btnRight, progressBar)
    }

    fun styleToolbar(
        toolbar: Toolbar,
        title: String,
        btnRight: Button?,
        progressAddBtn: View?
    ) {
        val context = toolbar.context
        toolbar.setBackgroundResource(R.color.colorPrimary)
        // An empty title leaves whatever title the toolbar already shows.
        if (title.isNotEmpty()) {
            toolbar.setTitle(title)
        }
        val titleColor = ContextCompat.getColor(context, R.color.textWhite)
        toolbar.setTitleTextColor(titleColor)
        val icon = toolbar.navigationIcon
        // mutate() keeps the tint from spreading to other views that share the same navigation
        // drawable.
        icon?.mutate()?.setTint(titleColor)
        btnRight?.setTextColor(titleColor)

        // The passed view is hidden on every call, whatever the title or button.
        progressAddBtn?.visibility = View.GONE
    }
}
