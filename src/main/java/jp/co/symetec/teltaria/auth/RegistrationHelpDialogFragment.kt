/*
 * Shows a bottom sheet with a resend button; tapping it logs a tap event, asks the host to resend,
 * and closes the sheet. The host is found in onAttach, which checks the parent fragment before the
 * activity, so the sheet must be shown from a host that implements Callback.
 */
package jp.co.symetec.teltaria.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsEvent
import app.di.AppContainer
import app.overlay.BaseBottomSheetDialogFragment
import jp.co.symetec.teltaria.R

class RegistrationHelpDialogFragment :
    BaseBottomSheetDialogFragment(),
    View.OnClickListener {

    private lateinit var callback: RegistrationHelpDialogFragment.Callback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so when both it and the activity implement
        // Callback, the parent fragment gets the request.
        if (parentFragment is RegistrationHelpDialogFragment.Callback) {
            this.callback = parentFragment as RegistrationHelpDialogFragment.Callback
        } else if (activity is RegistrationHelpDialogFragment.Callback) {
            this.callback = activity as RegistrationHelpDialogFragment.Callback
        } else {
            // Failing at attach time means onClick can rely on callback already being set.
            throw RuntimeException("Callbackが実装されていません")
        }
    }

    interface Callback {
        fun onResendRequested()
    }

    override fun onClick(v: View) {
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.TrackedEvent("tap_resend_verifying_email_btn"))
        callback.onResendRequested()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_registration_help_dialog, container, false)
        view.findViewById<View>(R.id.btnResend)!!.setOnClickListener(this)
        return view
    }
}
