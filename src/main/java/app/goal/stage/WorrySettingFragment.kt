/*
 * Shows the worry step of the goal setup as a grid of toggle buttons built from
 * viewModel.worryItems, plus two next buttons. Each grid button carries its PregnancyPlan.Item in
 * its tag. Tapping one stores that item in goalEditData.selectedOption and re-checks the grid, so
 * only the tapped item's button stays checked. Either next button logs its event pair and
 * dispatches PlanSetting7Worry to the shared GoalEditViewModel.
 */
package app.goal.stage

import analytics.AppLogger
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.ui.binding.TopTextBinding
import app.ui.binding.WorryItemBinding
import app.pregnancy2.PregnancyPlan
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthButton
import jp.co.symetec.teltaria.goal.GoalEditViewModel

// プランセッティング7: 悩み選択
class WorrySettingFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val logger = AppLogger("PlanSetting7WorryFragment")
    }

    private var binding: TopTextBinding? = null
    private val b get() = binding!!

    private val viewModel: GoalEditViewModel by activityViewModels { GoalEditViewModel.Factory() }

    // 悩みIDに対応するアイコン、対応がなければ0
    @DrawableRes
    private fun String.worryIconRes(): Int {
        // Zero also serves as the filter in onViewCreated: ids outside this table get no button
        // unless they are "999".
        return when (this) {
            "1" -> R.drawable.ic_worry1
            "2" -> R.drawable.ic_worry2
            "3" -> R.drawable.ic_worry3
            "4" -> R.drawable.ic_worry4
            "5" -> R.drawable.ic_worry5
            "6" -> R.drawable.ic_worry6
            "7" -> R.drawable.ic_worry7
            "8" -> R.drawable.ic_worry8
            "9" -> R.drawable.ic_worry9
            "10" -> R.drawable.ic_worry10
            "11" -> R.drawable.ic_worry11
            "12" -> R.drawable.ic_worry12
            "13" -> R.drawable.ic_worry13
            "14" -> R.drawable.ic_worry14
            "15" -> R.drawable.ic_worry15
            else -> 0
        }
    }

    private fun navigateBack(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    override fun onClick(v: View) {
        // Clicks after onDestroyView are dropped, since b would throw.
        binding ?: return
        when (v) {
            // Checked before the AuthButton branch, so the next buttons never reach selectWorry.
            b.btnRight, b.btnNext -> {
                val logName = when (v) {
                    b.btnRight -> "tap_regi_goal_worry_nextUp"
                    else -> "tap_regi_goal_worry_nextLo"
                }
                viewModel.trackEvent(logger, logName, null, null)
                viewModel.trackFlowEvent(
                    when (v) {
                        b.btnRight -> "tap_goal_flow_worry_nextUp"
                        else -> "tap_goal_flow_worry_nextLo"
                    }, null, null
                )
                viewModel.dispatchAction(PlanAction.PlanSetting7Worry)
            }

            is AuthButton -> selectWorry(v.tag as PregnancyPlan.Item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting7, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TopTextBinding.bind(view)

        b.btnNext.setOnClickListener(this)
        b.btnRight.setOnClickListener(this)

        (activity as BaseDrawerActivity?)?.let { activity ->
            activity.setupToolbarWithNavigation(b.toolbar, null, 1)
            b.toolbar.setNavigationOnClickListener { navigateBack(activity, it) }

            val worries = viewModel.worryItems
            val editData = viewModel.goalEditData
            // With no worry list the grid stays empty and nothing can be selected.
            worries?.let {
                // 再表示対応、既に選択しているものがあったら、それを選択済みとする。
                var selectedId = editData.selectedOption.id
                // With no saved id, the button whose id is "999" is checked; goalEditData is not
                // changed here.
                if (TextUtils.isEmpty(selectedId)) selectedId = "999"

                val inflater = LayoutInflater.from(context)
                worries.forEach { worry ->
                    val res = worry.id.worryIconRes()
                    // リソースがないのは省略(リソースがあるもの以外は省略)
                    if (res != 0 || TextUtils.equals(worry.id, "999")) {
                        // Each root is added to gridLayout in list order. selectWorry later casts
                        // every grid child to AuthButton and its tag to PregnancyPlan.Item, so the
                        // grid must hold only these buttons.
                        val button = WorryItemBinding.inflate(inflater, b.gridLayout, true).root
                        button.setText(worry.name)
                        // The "999" item passes the filter with res 0.
                        button.setImageResource(res)
                        button.setOnClickListener(this)
                        // The tag is what onClick and selectWorry read back.
                        button.tag = worry
                        // Example: saved id "3" checks only the button whose item id is "3".
                        if (TextUtils.equals(selectedId, worry.id)) {
                            // 選択済みのものは選択済みとして設定
                            button.setChecked(true)
                        }
                    }
                }
            }
            if (!viewModel.situation.isWhiteStatusBar) {
                AppUiHelper().setupToolbar(b.toolbar, R.string.worryTitle, b.btnRight, b.progressBar)
            }
        }
        viewModel.trackEvent(logger, "pv_regi_goal_worry", null, null)
        viewModel.trackFlowEvent("pv_goal_flow_worry", null, null)
    }

    private fun selectWorry(worry: PregnancyPlan.Item) {
        // Event names end in the item id; for example, id "4" logs tap_regi_goal_worry_4.
        viewModel.trackEvent(logger, "tap_regi_goal_worry_" + worry.id, null, null)
        viewModel.trackFlowEvent("tap_goal_flow_worry_" + worry.id, null, null)
        // The whole item is stored, replacing any earlier choice.
        viewModel.goalEditData.selectedOption = worry

        // 選択関連
        for (index in 0 until b.gridLayout.childCount) {
            val child = b.gridLayout.getChildAt(index)
            val button = child as AuthButton
            val tag = button.tag as PregnancyPlan.Item
            button.setChecked(tag == worry)
        }
    }
}
