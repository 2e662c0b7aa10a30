/*
 * Shows the last registration step, where the user must accept the terms before choosing how to
 * create the account. The view is bound in onViewCreated and the binding is dropped in
 * onDestroyView. The fragment registers itself as the host RegistrationActivity's result listener,
 * and onResult sends the host to the mail/password screen. The terms label gets three tappable
 * spans that open pages in HelpWebViewActivity. Four sign-up buttons each check the agreement box,
 * reset the host's registration data and then start their own flow.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics2.logScreenEvent
import app.config.AppConfig
import app.di.AppContainer
import app.extension.setClickableSpan
import app.goal.stage.BaseFragment
import app.screen.ScreenCode
import app.ui.ExternalLinkHelper
import app.ui.binding.RegisterTermsBinding
import app.ui.setOnSafeClickListener
import app.dailyrecord2.WebUrls
import analytics.AppLogger
import analytics.AnalyticsEvent.TrackedEvent
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.HelpWebViewActivity

class Registration7SocialFragment : BaseFragment(), RegistrationActivity.ResultListener {

    /**
     * Non-null only between onViewCreated and onDestroyView; the binding getter throws if it is
     * read outside that window.
     */
    private var _binding: RegisterTermsBinding? = null
    private val binding get() = _binding!!
    private val log = AppLogger("Registration7SocialFragment")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Only inflates the view; binding and all setup happen in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.fragment_registration7, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = RegisterTermsBinding.bind(view)

        val activity = requireActivity() as RegistrationActivity
        activity.setupToolbarWithNavigation(binding.toolbar, null, 1)
        // Registers this fragment so that the host's onResult and onValidationFailed calls reach
        // it.
        activity.setListener(this)

        binding.progressBar.max = activity.regData.step
        binding.progressBar.progress = activity.stackDepth

        // Checking the box hides the agreement alert; unchecking it leaves the alert as it was
        // until a sign-up button is tapped.
        binding.termCheckBox.setOnCheckedChangeListener { _, b ->
            if (b) {
                showAgreementAlert(false)
            }
        }
        binding.extendView.setOnSafeClickListener {
            // Tapping extendView flips the checkbox, which also runs the checked-change listener
            // above.
            binding.termCheckBox.isChecked = !binding.termCheckBox.isChecked
        }

        val btTerm = getString(R.string.btnTerm)
        val btnPrivacy = getString(R.string.btnPrivacy)
        val btnCookie = getString(R.string.btnCookie)

        // Puts the three link labels into the format string so each appears in the text and can
        // get its own span below.
        val termAndPrivacyPolicy = String.format(
            getString(R.string.labelTermsFormat), btTerm, btnPrivacy, btnCookie
        )
        val spannedPrivacy = SpannableString(termAndPrivacyPolicy)
        // Attached to the terms label, this span opens WebUrls.TERMS_URL in HelpWebViewActivity
        // under the "url" extra.
        val privacyPolicyBrowserOpenListener: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intentExtraBrowser =
                    Intent(requireActivity(), HelpWebViewActivity::class.java)
                intentExtraBrowser.putExtra("url", WebUrls.TERMS_URL)
                startActivity(intentExtraBrowser)
            }
        }
        val privacyOpenListener: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intentExtraBrowser =
                    Intent(requireActivity(), HelpWebViewActivity::class.java)
                intentExtraBrowser.putExtra(
                    "url",
                    "https://column.service.example/privacy-policy/?from-app=2&webview=true"
                )
                startActivity(intentExtraBrowser)
            }
        }
        val cookieOpenListener: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intentExtraBrowser =
                    Intent(requireActivity(), HelpWebViewActivity::class.java)
                intentExtraBrowser.putExtra(
                    "url",
                    "https://www.service.example/info/s_cookie_policy?from-app=2&webview=true"
                )
                startActivity(intentExtraBrowser)
            }
        }
        spannedPrivacy.setClickableSpan(btTerm, privacyPolicyBrowserOpenListener)
        spannedPrivacy.setClickableSpan(btnPrivacy, privacyOpenListener)
        spannedPrivacy.setClickableSpan(btnCookie, cookieOpenListener)

        binding.termText.text = spannedPrivacy
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // none of the three pages would open.
        binding.termText.movementMethod = LinkMovementMethod.getInstance()

        // After the agreement check, this records the tap and resets the host's data. It then
        // fires a view intent built from AppConfig.baseUrl, a social-auth path and the API version
        // as a query value, so the flow continues outside this screen.
        val lineOnSafeClickListener = View.OnClickListener {
            if (!validateAgreement()) {
                return@OnClickListener
            }
            ExternalLinkHelper.apiClient.userEventLog.get().track(TrackedEvent("tap_regi_prof_account_line"))

            activity.regData.reset()

            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    AppConfig.baseUrl + "/s/social_auth/connect/" + "2" + "/" + "0" + "?from-app=${AppConfig.getApiVersion()}"
                )
            )
            startActivity(intent)
        }
        binding.btnLine.setOnSafeClickListener(lineOnSafeClickListener)

        val emailOnSafeClickListener = View.OnClickListener {
            if (!validateAgreement()) {
                return@OnClickListener
            }
            ExternalLinkHelper.apiClient.userEventLog.get().track(TrackedEvent("tap_regi_prof_account_mail"))

            activity.regData.reset()
            activity.showFragment(RegistrationMailPasswordFragment(), false)
        }
        binding.btnEmail.setOnSafeClickListener(emailOnSafeClickListener)

        val googleOnSafeClickListener = View.OnClickListener {
            if (!validateAgreement()) {
                return@OnClickListener
            }
            ExternalLinkHelper.apiClient.userEventLog.get().track(TrackedEvent("tap_regi_prof_account_google"))

            activity.regData.reset()
            // Sign-in is handed to the host; this fragment does not see its outcome directly.
            activity.startSignInFlow()
        }
        binding.btnGoogle.setOnSafeClickListener(googleOnSafeClickListener)

        // This button logs no tap event; the outcome of the corporate activity goes back to the
        // host under ScreenCode.AUTH_CORP.requestCode.
        val corpOnSafeClickListener = View.OnClickListener {
            if (!validateAgreement()) {
                return@OnClickListener
            }
            activity.regData.reset()
            activity.startActivityForResult(
                Intent(activity, RegistrationCorpActivity::class.java),
                ScreenCode.AUTH_CORP.requestCode
            )
        }
        binding.btnCorp.setOnSafeClickListener(corpOnSafeClickListener)

        ExternalLinkHelper.apiClient.userEventLog.get().track(TrackedEvent("pv_regi_prof_account"))

        logScreenEvent("pv_regi_prof_account", log)
    }

    /**
     * Shows the alert when the box is unchecked and returns the box state. An unchecked box
     * therefore gives a visible alert and false, and the calling button listener returns early.
     */
    private fun validateAgreement(): Boolean {
        showAgreementAlert(!binding.termCheckBox.isChecked)
        return binding.termCheckBox.isChecked
    }

    /**
     * Any result code, whatever its value, leads to the mail/password registration screen.
     */
    override fun onResult(resultCode: Int) {
        val activity = requireActivity() as RegistrationActivity
        activity.showFragment(RegistrationMailPasswordFragment(), false)
    }

    override fun onValidationFailed(data: RegistrationActivity.RegistrationData?) {
    }

    /**
     * Passing true shows the alert and logs an error event each time, so repeated taps with the
     * box unchecked log repeatedly; passing false only hides the alert.
     */
    private fun showAgreementAlert(show: Boolean) {
        binding.termAlertText.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            AppContainer.getInstance().userEventLog.get().track(TrackedEvent("err_agreement_service_policy"))

            binding.termAlertText.visibility = View.VISIBLE
            return
        }
        binding.termAlertText.visibility = View.GONE
    }
}
