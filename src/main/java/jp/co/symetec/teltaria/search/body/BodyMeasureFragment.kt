/*
 * Shows five body measurements (bust, waist, hips, upper arm, calf) plus a link to a body-shape
 * transition screen, all drawn from a UI state held by a view model shared with the host activity.
 * onViewCreated creates the binding, calls showBillingScreen and observes graphLiveData. Each
 * emission runs render, which sends row taps either to onClick, when the state has values, or to
 * the purchase screen. onClick logs an analytics event and opens a numeric dialog whose text is
 * rounded to one decimal and passed to the view model; camera results update all five values
 * through onActivityResult.
 */
package jp.co.symetec.teltaria.search.body

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import bodyinfo.*
import app.ui.binding.BodyMeasureBinding
import app.teltaria.util.NumericInputDialog
import app.billing3.ScreenEntryPoint
import app.screen.ScreenCode
import app.ui.setOnSafeClickListener
import java.math.BigDecimal
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.billing.setupBillingView
import jp.co.symetec.teltaria.billing.showBillingScreen

class BodyMeasureFragment : InfoFragment(), View.OnClickListener {

    /**
     * Holds the view binding only between onViewCreated and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: BodyMeasureBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment in the same activity that asks for this type gets
     * this same instance and its state.
     */
    private val viewModel: BodyInfoActivityViewModel by activityViewModels()

    /**
     * Fetched from the container on each access instead of being cached in a field.
     */
    private val appComponent get() = AppContainer.getInstance()

    /**
     * Started with startActivity rather than for a result, so nothing comes back to
     * onActivityResult from the purchase screen.
     */
    private fun startBillingPurchase() {
        BillingPurchaseActivity.createIntent(requireActivity(), ScreenEntryPoint.BodyType).let {
            startActivity(it)
        }
    }

    /**
     * The dialog is titled with titleRes and shows the cm unit string; its callback asserts the
     * second argument is non-null and hands that raw text to onComplete unchanged.
     */
    private fun showInputDialog(@StringRes titleRes: Int, onComplete: (String) -> Unit) {
        NumericInputDialog.showNumericDialog<Int, app.food2.NamedEntity<Int>>(
            requireActivity(),
            getString(titleRes),
            null,
            null,
            getString(R.string.strUnitCm),
            -1,
            null,
            null,
            { _, input, _, _ -> onComplete(input!!) },
            null,
            null,
            null,
            false,
            false,
            false,
            true,
        )
    }

    /**
     * Replaces the content of R.id.parent and adds the change to the back stack, so pressing back
     * returns to this fragment; the four animations are enter, exit, popEnter and popExit in that
     * order.
     */
    private fun openBodyTransition() {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in_alpha,
                R.anim.contain,
                R.anim.contain,
                R.anim.fade_out_alpha,
            )
            .replace(R.id.parent, BodyShapeTransitionFragment.create())
            .addToBackStack(null)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only on a successful camera request that returned an Intent; any other request code
        // or a cancelled result is ignored.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == ScreenCode.CAMERA.requestCode &&
            data != null
        ) {
            // Passes all five extras at once; an extra missing from the Intent arrives here as
            // null.
            viewModel.updateMeasurement(
                bust = data.getStringExtra("bust"),
                waist = data.getStringExtra("waist"),
                hips = data.getStringExtra("hips"),
                upperArm = data.getStringExtra("upperArm"),
                calf = data.getStringExtra("calf"),
            )
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, and an id without a branch here falls through with no
        // effect.
        when (v?.id) {
            R.id.bustBinding -> {
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("bust"))
                showInputDialog(R.string.name_bust) {
                    // BigDecimal throws NumberFormatException on empty or non-numeric text.
                    // ROUND_UP rounds away from zero at one decimal place, so "82.31" becomes
                    // "82.4" and "82" becomes "82.0".
                    viewModel.updateMeasurement(
                        bust = BigDecimal(it).setScale(1, BigDecimal.ROUND_UP).toString(),
                    )
                }
            }
            R.id.waistBinding -> {
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("waist"))
                showInputDialog(R.string.name_waist) {
                    viewModel.updateMeasurement(
                        waist = BigDecimal(it).setScale(1, BigDecimal.ROUND_UP).toString(),
                    )
                }
            }
            R.id.hipsBinding -> {
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("hips"))
                showInputDialog(R.string.name_hips) {
                    viewModel.updateMeasurement(
                        hips = BigDecimal(it).setScale(1, BigDecimal.ROUND_UP).toString(),
                    )
                }
            }
            R.id.upperArmBinding -> {
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("upper_arm"))
                showInputDialog(R.string.name_upper_arm) {
                    viewModel.updateMeasurement(
                        upperArm = BigDecimal(it).setScale(1, BigDecimal.ROUND_UP).toString(),
                    )
                }
            }
            R.id.calfBinding -> {
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("calf"))
                showInputDialog(R.string.name_calf) {
                    viewModel.updateMeasurement(
                        calf = BigDecimal(it).setScale(1, BigDecimal.ROUND_UP).toString(),
                    )
                }
            }
            R.id.transition -> {
                // Logs the same event name as the locked transition tap in render, so both paths
                // report under one name.
                appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_karada_body_transition"))
                openBodyTransition()
            }
        }
    }

    // region lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Only inflates the layout without attaching it; the binding is created from this view
        // later, in onViewCreated.
        return inflater.inflate(
            R.layout.fragment_body_shape,
            container,
            false,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on, for example on the back stack.
        _binding = null
    }
    // endregion

    // region Fragment
    override fun onResume() {
        super.onResume()
        // onResume can run when no view is bound; this guard keeps the binding getter from
        // throwing.
        if (_binding == null) return

        // Runs again on every resume, so the alert is refreshed each time the screen returns to
        // the foreground.
        binding.premiumExpiredAlert
            .setupBillingView("body_analysis")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the observer below is registered, because render reads it
        // on every emission.
        _binding = BodyMeasureBinding.bind(view)

        showBillingScreen("body_analysis")

        // Tying the observer to viewLifecycleOwner stops render after onDestroyView, so render
        // never sees a null binding.
        viewModel.graphLiveData.observe(viewLifecycleOwner, ::render)
    }
    // endregion

    // region render
    // Locked rows and the transition link lead to the purchase screen until values are available.
    private fun render(p: BodyInfoUiState) {
        binding.bustMeasure.apply {
            // All five rows and the transition link share the one hasValue result, so they unlock
            // or lock together; the lock icon always shows exactly when the values are hidden.
            values.isVisible = p.hasValue()
            lockIcon.isVisible = !values.isVisible

            image.setImageResource(p.bustIconRes())
            name.setText(p.bustTitle())
            // Because render runs on every emission, this branch replaces the row's listener each
            // time and never stacks a second one.
            if (p.hasValue()) {
                hint.setText(p.bustHint())
                value.text = p.bustValue()
                hint.isVisible = p.isBustHintVisible()
                value.isVisible = p.isBustValueVisible()
                // onClick dispatches on the clicked view's id, so a tap on this root only opens a
                // dialog when that id matches one of onClick's branches.
                root.setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                // A locked tap logs the same edit event as an unlocked tap, then opens the
                // purchase screen instead of the input dialog.
                root.setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("bust"))
                    startBillingPurchase()
                }
            }
        }

        binding.waistMeasure.apply {
            // Same locking scheme as the bust row; only the state getters and the analytics key
            // differ.
            values.isVisible = p.hasValue()
            lockIcon.isVisible = !values.isVisible

            image.setImageResource(p.waistIconRes())
            name.setText(p.waistTitle())
            if (p.hasValue()) {
                hint.setText(p.waistHint())
                value.text = p.waistValue()
                hint.isVisible = p.isWaistHintVisible()
                value.isVisible = p.isWaistValueVisible()
                root.setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                root.setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("waist"))
                    startBillingPurchase()
                }
            }
        }

        binding.hipsMeasure.apply {
            // Same locking scheme as the bust row, with the hips getters and the "hips" key.
            values.isVisible = p.hasValue()
            lockIcon.isVisible = !values.isVisible

            image.setImageResource(p.hipsIconRes())
            name.setText(p.hipsTitle())
            if (p.hasValue()) {
                hint.setText(p.hipsHint())
                value.text = p.hipsValue()
                hint.isVisible = p.isHipsHintVisible()
                value.isVisible = p.isHipsValueVisible()
                root.setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                root.setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("hips"))
                    startBillingPurchase()
                }
            }
        }

        binding.upperArmMeasure.apply {
            // Same locking scheme, with the upper-arm getters and the "upper_arm" key, which
            // matches the key that onClick uses.
            values.isVisible = p.hasValue()
            lockIcon.isVisible = !values.isVisible

            image.setImageResource(p.upperArmIconRes())
            name.setText(p.upperArmTitle())
            if (p.hasValue()) {
                hint.setText(p.upperArmHint())
                value.text = p.upperArmValue()
                hint.isVisible = p.isUpperArmHintVisible()
                value.isVisible = p.isUpperArmValueVisible()
                root.setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                root.setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("upper_arm"))
                    startBillingPurchase()
                }
            }
        }

        binding.calfMeasure.apply {
            // Same locking scheme, with the calf getters and the "calf" key.
            values.isVisible = p.hasValue()
            lockIcon.isVisible = !values.isVisible

            image.setImageResource(p.calfIconRes())
            name.setText(p.calfTitle())
            if (p.hasValue()) {
                hint.setText(p.calfHint())
                value.text = p.calfValue()
                hint.isVisible = p.isCalfHintVisible()
                value.isVisible = p.isCalfValueVisible()
                root.setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                root.setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TapBodyTypeEditEvent("calf"))
                    startBillingPurchase()
                }
            }
        }

        binding.transition.apply {
            // The state supplies a color resource id; it is resolved with no theme, because the
            // second argument is null.
            setTextColor(this@BodyMeasureFragment.resources.getColor(p.transitionColorRes(), null))

            // With values, the link goes through onClick's transition branch; without them, it
            // logs the same event and opens the purchase screen instead.
            if (p.hasValue()) {
                setOnSafeClickListener(this@BodyMeasureFragment)
            } else {
                setOnSafeClickListener {
                    appComponent.analyticsTrackerProvider().get().track(AnalyticsEvent.TrackedEvent("tap_karada_body_transition"))
                    startBillingPurchase()
                }
            }
        }
    }
    // endregion

    companion object {
        /**
         * Creates the fragment with no arguments; everything it shows comes from the
         * activity-scoped view model.
         */
        fun newInstance() = BodyMeasureFragment()
    }
}
