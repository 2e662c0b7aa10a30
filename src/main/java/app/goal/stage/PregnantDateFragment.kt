/*
 * Lets the user pick a date, stores it in the activity-scoped GoalEditViewModel as an eight-digit
 * year-month-day string, and dispatches the Pregnant4Date action. The screen's icon, message,
 * change-button text and visibility, and toolbar come from the phaseUiModel LiveData, observed for
 * the view's lifecycle. The change button starts the view model's change flow, asking first to
 * clear inputs when something has already been entered. The binding lives from onViewCreated to
 * onDestroyView, and the bind accessor throws outside that span.
 */
package app.goal.stage

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.ui.binding.DatePickerDialogBinding
import java.util.Locale
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

/**
 * 経日入力画面
 *
 */
class PregnantDateFragment : BaseFragment(), View.OnClickListener {

    // Viewバインディングオブジェクト
    private var binding: DatePickerDialogBinding? = null
    /**
     * Throws NullPointerException when binding is null, so it is used only after the view is bound
     * and before it is destroyed.
     */
    private val bind: DatePickerDialogBinding
        get() = this.binding!!

    private val viewModel: GoalEditViewModel by activityViewModels {
        GoalEditViewModel.Factory()
    }

    /* Lifecycle --------------------------------------------------------*/

    // ビュー生成、インフレート
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pregnant4_date, container, false)
    }

    // Bindingを初期化
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    //　初期化処理
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DatePickerDialogBinding.bind(view)

        // ボタンイベントリスナ
        bind.nextButton.setOnClickListener(this)
        // The toolbar's right button acts exactly like the next button in onClick.
        bind.rightButton.setOnClickListener(this)
        bind.changeButton.setOnClickListener(this)

        // ツールバーを設定
        val activity = activity as BaseDrawerActivity?
        if (activity != null) {
            // タイトルは空欄(後にViewModel更新で変更)
            activity.setupToolbarWithNavigation(bind.toolbar, null, 1)
            // The navigation icon routes to the activity's back handling.
            bind.toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        }

        // ViewModelの表示内容を画面に反映
        viewModel.phaseUiModel.observe(viewLifecycleOwner, androidx.lifecycle.Observer { model: Pregnant4DateUiModel? ->
            if (binding == null) {
                return@Observer // fragment already closing.
            }
            // The model is asserted non-null, so a null value posted to phaseUiModel would throw.
            bind.imageView.setImageResource(model!!.iconRes)
            bind.messageView.setText(model.titleRes)
            // With no buttonRes the change button keeps whatever text it had before.
            if (model.buttonRes != null) {
                bind.changeButton.setText(model.buttonRes)
            }
            bind.changeButton.visibility =
                if (model.showDate) View.VISIBLE else View.GONE
            // The toolbar label and progress are set only outside registration.
            if (!viewModel.situation.isWhiteStatusBar) {
                // The model's label, the right button and the progress bar are passed together so
                // the helper can set up the toolbar from them.
                AppUiHelper().setupToolbar(
                    bind.toolbar,
                    model.labelRes, bind.rightButton,
                    bind.progressBar
                )
            }
        })
    }

    /**
     * クリックイベント
     */
    override fun onClick(view: View) {
        if (binding == null) {
            return
        }
        if (view === bind.nextButton || view === bind.rightButton) {
            // DatePicker months are zero-based, hence the plus one, and the zero-padded widths 4,
            // 2 and 2 give eight characters: month index 2 and day 7 become "03" and "07".
            val formatDate = String.format(
                Locale.getDefault(),
                "%04d%02d%02d",
                bind.datePicker.year,
                bind.datePicker.month + 1,
                bind.datePicker.dayOfMonth
            )
            // The date is stored before dispatch so that handling Pregnant4Date can read it.
            viewModel.setPregnantDate(formatDate)
            viewModel.dispatchAction(PlanAction.Pregnant4Date)
        } else if (view === bind.changeButton) {
            // Confirmation is asked only when there is entered input that clearing would discard.
            if (!viewModel.isInputEmpty()) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.goalSettingLastMenstruationAlertTitle)
                    .setMessage(R.string.goalSettingLastMenstruationAlertMessage)
                    .setPositiveButton(android.R.string.ok) {
                            // Only the OK button acts; dismissing the dialog leaves the inputs and
                            // the current step unchanged.
                            _: DialogInterface?, _: Int ->
                        // 全ての入力値をクリアする
                        viewModel.clearInputs()

                        // The change flow starts only after the inputs have been cleared.
                        viewModel.startChange()
                    }
                    .show()
            } else {
                // With nothing entered there is nothing to lose, so the change flow starts
                // directly.
                viewModel.startChange()
            }
        }
    }
}
