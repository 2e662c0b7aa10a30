/*
 * Shows the dialogs that ask the user to connect Google Fit and routes their buttons.
 * showMessageDialog checks once whether the Google Fit package is installed and captures that
 * result for the OK button. When it is installed, OK records the hide-sleep flag and toggles the
 * connection through the connector; otherwise OK opens the store page. Later stores the
 * reconnect-deny flag, shows an information alert, then forwards the click to the caller.
 * onActivityResult only forwards to the connector, and the companion builds an unshown dialog for
 * the already-connected state.
 */
package app.googlefit

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import app.teltaria.util.ShareUtil
import app.data.ConnectionPrefs
import app.googlefit2.GoogleFitConnector
import app.googlefit2.GoogleFitManager
import app.util.ActivityLiveness

import jp.co.symetec.teltaria.R

class GoogleFitConnectHelper(
    private val googleFitSetting: GoogleFitConnector,
    private val googleFitConnectFlags: ConnectionPrefs,
) {
    /**
     * Reached only from the installed-app branch of the OK button. The flag is saved before the
     * connection is toggled.
     */
    private fun enableGoogleFitAndFinish() {
        googleFitConnectFlags.setHideConnectSleep(true)
        googleFitSetting.toggleConnection()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        googleFitSetting.onActivityResult(activity, requestCode, resultCode, intent)
    }

    fun showMessageDialog(
        activity: Activity,
        @StringRes messageRes: Int,
        listener: View.OnClickListener?,
        listener1: DialogInterface.OnCancelListener?,
    ) {
        // Nothing is built or shown when isActivityAlive reports false.
        if (!ActivityLiveness().isActivityAlive(activity)) {
            return
        }
        // The install check runs once here. The OK click uses this captured value even if the app
        // is installed while the dialog is open.
        val isInstalled = ShareUtil.isPackageInstalled(activity, GoogleFitManager.packageName)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_googlefit)
        dialog.findViewById<TextView>(R.id.tvMessage)!!.setText(messageRes)
        dialog.findViewById<View>(R.id.close)!!.setOnClickListener { view3 -> dismissAndCancel(dialog, view3) }
        val helper = this
        dialog.findViewById<View>(R.id.btnCancel)!!.setOnClickListener { view3 -> onLaterClicked(dialog, helper, activity, listener, view3) }
        dialog.findViewById<View>(R.id.btnOK)!!.setOnClickListener { view3 -> onOkClicked(isInstalled, helper, dialog, activity, view3) }
        // Must run after messageRes is set, because it overwrites that message and relabels OK as
        // the install action.
        if (!isInstalled) {
            dialog.findViewById<TextView>(R.id.tvMessage)!!.setText(R.string.dialogGoogleFitNotInstalled)
            dialog.findViewById<TextView>(R.id.btnOK)!!.setText(R.string.dialogStartInstall)
        }
        // Dialog.cancel triggers this listener, so it fires for the close button, Later and the
        // install path. It does not fire for the installed OK path, which uses dismiss.
        dialog.setOnCancelListener(listener1)
        dialog.show()
    }

    private fun dismissAndCancel(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onLaterClicked(
        dialog: Dialog,
        helper: GoogleFitConnectHelper,
        activity: Activity,
        listener: View.OnClickListener?,
        view: View,
    ) {
        // The caller's click listener, if any, is invoked last with the Later button's view.
        dialog.cancel()
        helper.googleFitConnectFlags.setReConnectDeny(true)
        AlertDialog.Builder(activity).setTitle(R.string.dialogInfoTitle).setMessage(R.string.dialogGoogleFitConnectLater).setPositiveButton(android.R.string.ok, null).show()
        if (listener != null) {
            listener.onClick(view)
        }
    }

    private fun onOkClicked(
        isInstalled: Boolean,
        helper: GoogleFitConnectHelper,
        dialog: Dialog,
        activity: Activity,
        view: View,
    ) {
        if (isInstalled) {
            helper.enableGoogleFitAndFinish()
            dialog.dismiss()
        } else {
            // Opens the store details page for the Google Fit package in the store app, then
            // cancels the dialog.
            val intent = Intent("android.intent.action.VIEW")
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + GoogleFitManager.packageName))
            intent.setPackage("com.android.vending")
            activity.startActivity(intent)
            dialog.cancel()
        }
    }

    companion object {
        /**
         * Returns the dialog without showing it, so the caller must call show(). The Later button
         * is hidden, and the close and OK controls only dismiss without changing any flag.
         */
        fun createConnectedDialog(activity: Activity): Dialog {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_googlefit)
            dialog.findViewById<View>(R.id.close)!!.setOnClickListener { view3 -> dismissOnClose(dialog, view3) }
            dialog.findViewById<View>(R.id.btnCancel)!!.setVisibility(View.GONE)
            dialog.findViewById<View>(R.id.btnOK)!!.setOnClickListener { view3 -> dismissOnOk(dialog, view3) }
            dialog.findViewById<ImageView>(R.id.iv)!!.setImageResource(R.drawable.googlefit_on)
            dialog.findViewById<TextView>(R.id.tvMessage)!!.setText(R.string.dialogEndGoogleFit)
            dialog.findViewById<TextView>(R.id.btnOK)!!.setText(R.string.dialogOK)
            return dialog
        }

        private fun dismissOnClose(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun dismissOnOk(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
