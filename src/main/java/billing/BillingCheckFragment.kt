/*
 * Shows a screen for re-checking or restoring a purchase. It builds a clickable support link, sets
 * up the toolbar, and creates a BillingRestoreHelper in onCreateView that starts at once. The
 * check button reruns the helper's subscription call. The helper's finish event returns the user
 * to the top of TeltariaMainActivity, and its loading state follows the fragment's visibility. The
 * helper is created with the view and released in onDestroyView, so it never outlives the view.
 */
package billing

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import app.billing.BillingViewModel
import app.dailyrecord2.InfoFragment
import app.dailyrecord2.WebUrls
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingRestoreHelper
import jp.co.symetec.teltaria.billing.PurchaseCheckViewModel
import jp.co.symetec.teltaria.web.MyWebViewActivity

class BillingCheckFragment : InfoFragment() , View.OnClickListener {

    /**
     * Both view models are scoped to this fragment by viewModels() and are only handed to the
     * helper.
     */
    private val checkViewModel: BillingViewModel by viewModels()
    private val billingViewModel: PurchaseCheckViewModel by viewModels()
    /**
     * Assigned in onCreateView; onClick and onDestroyView read it, so calling either before the
     * view exists throws.
     */
    private lateinit var billingRestoreHelper: BillingRestoreHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_billing_check, container, false)

        // The fragment is the listener, so a tap on btnCheck is handled by onClick below.
        view.findViewById<View>(R.id.btnCheck)?.setOnClickListener(this)

        val ss = SpannableString(getString(R.string.billingCheck3))
        val cs: ClickableSpan = object: ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, MyWebViewActivity::class.java)
                intent.putExtra("url", WebUrls.supportContactUrl)
                startActivity(intent)
            }
        }
        // The span starts at index 1, so the first character is not a link; for a 10-character
        // string, characters 1 through 9 are tappable.
        ss.setSpan(cs, 1, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val tvLink = view.findViewById<TextView>(R.id.tvLink)?.also {
            it.text = ss // リンクに変える
            it.movementMethod = LinkMovementMethod.getInstance() // リンクをタップできるようにする
        }

        val toolbar = view.findViewById<Toolbar>(R.id.tb)
        (activity as BaseDrawerActivity)
            .setupToolbarWithNavigation(toolbar, getString(R.string.configItem9), 1)
        // Both the navigation button and restore completion return to the top of
        // TeltariaMainActivity.
        toolbar?.setNavigationOnClickListener { view -> openMainActivity(view)  }

        // 共通クラスを使う
        billingRestoreHelper = BillingRestoreHelper(
            requireActivity(),
            viewLifecycleOwner,
            false,
            false,
            checkViewModel,
            billingViewModel
        ).also { it.start() }

        // Observed with the view lifecycle, so the event stops being delivered once the view is
        // destroyed.
        billingRestoreHelper.finishEvent.observe(viewLifecycleOwner) {
            openMainActivity(view)
        }

        // The child fragment manager is given through a lambda, not as a direct value.
        viewLifecycleOwner.observeFragmentVisibility(billingRestoreHelper.loadingState) {
            childFragmentManager
        }

        return view
    }

    override fun onClick(v: View) {
        billingRestoreHelper.startSubscriptionApi()
    }

    /**
     * Releases the helper after the view is torn down, matching its creation in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        billingRestoreHelper.release()
    }

    /**
     * The host activity must be an TeltariaMainActivity, or this cast throws.
     */
    private fun openMainActivity(view: View) {
        (activity as TeltariaMainActivity).backToTop()
    }

}
