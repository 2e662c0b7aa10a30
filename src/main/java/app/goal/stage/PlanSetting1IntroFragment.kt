/*
 * Shows the intro step of plan setup inside PlanSettingActivity and hands its choice to the
 * activity-scoped GoalEditViewModel. In the Registration situation it runs the icon's frame
 * animation, slides the icon at 1000 ms and fades in two panels at 1300 ms; in any other situation
 * it hides the icon and shows the panels at once. Next records two analytics events and dispatches
 * the PlanSetting1Intro action, while Cancel records two events and defers to the activity's back
 * handling. The binding exists only from onViewCreated to onDestroyView, and the delayed steps and
 * clicks check it before touching views.
 */
package app.goal.stage

import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import analytics.AppLogger
import app.di.AppContainer
import app.goal.model.PlanSituation
import app.overlay.scaleDp
import app.ui.binding.CancelNextDialogBinding
import app.util.ActivityLiveness
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.PlanSettingActivity
import jp.co.symetec.teltaria.goal.GoalEditViewModel

/**
 * プランニング設定1画面
 *
 */
class PlanSetting1IntroFragment : BaseFragment(), View.OnClickListener {

    // Viewバインディングオブジェクト
    private var binding: CancelNextDialogBinding? = null

    /**
     * Scoped to the activity, so every stage fragment using activityViewModels with this type
     * reads the same situation and sends actions to the same instance.
     */
    private val viewModel: GoalEditViewModel by activityViewModels {
        GoalEditViewModel.Factory()
    }

    /* Lifecycle --------------------------------------------------------*/

    // View生成、インフレート処理
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plan_setting1, container, false)
    }

    // Bindingを初期化
    override fun onDestroyView() {
        super.onDestroyView()
        // A null binding is the signal that the delayed animation steps and onClick use to stop
        // early.
        binding = null
    }

    // 初期化処理
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view that onCreateView already inflated, so no second inflation happens
        // here.
        binding = CancelNextDialogBinding.bind(view)

        // ボタンイベントリスナ
        binding!!.btnNext.setOnClickListener(this)
        binding!!.btnCancel.setOnClickListener(this)

        (activity as PlanSettingActivity?) ?: return

        // Reached only with an attached activity; when it is null the early return above leaves
        // the panels and icon as the layout declares them.
        if (viewModel.situation == PlanSituation.Registration) {
            // アニメーション開始
            val animation = binding!!.iv.drawable as AnimationDrawable
            // The cast requires the icon's drawable to be an AnimationDrawable, otherwise it
            // throws ClassCastException.
            animation.start()

            // These callbacks are never removed, so they can run after the screen has closed. Each
            // one re-checks activity liveness and the binding first. The icon slides at 1000 ms and the panels
            // fade in 300 ms later.
            Handler().postDelayed({ slideInIcon() }, 1000)
            Handler().postDelayed({ fadeInViews() }, 1300)
        } else {
            // Outside registration there is no animation, so the icon is removed from layout and
            // both panels appear immediately.
            binding!!.iv.visibility = View.GONE
            binding!!.constraintLayoutOne.visibility = View.VISIBLE
            binding!!.constraintLayoutTwo.visibility = View.VISIBLE
        }
    }

    /**
     * アイコンスライド
     */
    private fun slideInIcon() {
        // A tap on Next within the delay has already replaced this screen and cleared its binding.
        if (!ActivityLiveness().isActivityAlive(activity) || binding == null) {
            return
        }

        // The end value moves the icon so its top sits 90 scaled dp below its parent's top: if y
        // is 300 px and scaleDp(90f) gives 270 px, translationY goes from 0 to -30, lifting it 30
        // px.
        val animY = ObjectAnimator.ofFloat(
            binding!!.iv,
            "translationY",
            0f,
            requireActivity().scaleDp(90f) - binding!!.iv.y
        )
        animY.start()
    }


    /**
     * 画面フェードイン
     */
    private fun fadeInViews() {
        // A tap on Next within the delay has already replaced this screen and cleared its binding.
        if (!ActivityLiveness().isActivityAlive(activity) || binding == null) {
            return
        }

        // The panels become visible here, and the animators below then drive their alpha from 0 to
        // 1 over the animator's default duration.
        binding!!.constraintLayoutOne.visibility = View.VISIBLE
        binding!!.constraintLayoutTwo.visibility = View.VISIBLE


        val animX = ObjectAnimator.ofFloat(
            binding!!.constraintLayoutOne, "alpha", 0f, 1f
        )
        animX.start()

        val animX2 = ObjectAnimator.ofFloat(
            binding!!.constraintLayoutTwo, "alpha", 0f, 1f
        )
        animX2.start()
    }

    /**
     * View.OnClickListenerをオーバーライド
     */
    override fun onClick(v: View) {
        // Taps that arrive after onDestroyView are ignored.
        if (binding == null) {
            return
        }

        // Only a PlanSettingActivity host is accepted; a null activity drops the tap.
        val activity = activity as PlanSettingActivity?
        if (activity == null) {
            return
        }

        when (v) {
            binding!!.btnNext -> {
                // Both trackers record the tap before the action is dispatched.
                viewModel.trackEvent(
                    LOG,
                    "tap_Registration_Completion_next",
                    null,
                    null
                )

                AppContainer.getInstance().userEventLog.get().track(
                    AnalyticsEvent.TapRegistrationCompletionNextEvent()
                )
                // The view model decides which screen follows; this fragment only reports the Next
                // choice.
                viewModel.dispatchAction(app.goal.model.PlanAction.PlanSetting1Intro)

            }
            binding!!.btnCancel -> {
                viewModel.trackEvent(
                    LOG,
                    "tap_Registration_Completion_notyet",
                    null,
                    null
                )

                AppContainer.getInstance().userEventLog.get().track(
                    AnalyticsEvent.TapRegistrationCompletionNotYetEvent()
                )

                // Cancel leaves navigation to the activity's back handling instead of dispatching
                // an action.
                activity.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Tag passed to viewModel.trackEvent for both button taps.
         */
        private val LOG = AppLogger("PlanSetting1IntroFragment")
    }
}
