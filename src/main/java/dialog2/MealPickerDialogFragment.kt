/*
 * Lets the user pick one of four meal slots from the daily record held by the activity-scoped view
 * model, and marks slots already eaten with a check image. createCustomView supplies the layout
 * that bindDialog binds. bindDialog first resolves the Callback target, then reads the breakfast,
 * lunch, dinner and sweets records. It wires each slot's frame so a tap reports that slot and
 * closes the dialog.
 */
package dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import app.dailyrecord.MenuItem2
import app.dailyrecord.RecordCategory
import app.ui.binding.MealCheckBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R

//食事入力のダイアログ
class MealPickerDialogFragment : BaseDialogFragment() {

    interface Callback {
        fun onMealSelected(positon : Int, recordId: MenuItem2)
    }

    /**
     * Scoped to the activity, so the dialog reads the same dailyRecord instance the activity's
     * other screens see.
     */
    private val viewModel by activityViewModels<TeltariaMainActivityViewModel> {
        TeltariaMainActivityViewModel.Factory()
    }

    /**
     * Assigned at the start of bindDialog, before any click listener is wired, so handleItemClick
     * never sees it uninitialized.
     */
    private lateinit var callback : Callback

    override fun createCustomView(inflater: LayoutInflater): View {

        return inflater.inflate(
            R.layout.dialog_footer_btn_eat, null
        )
    }

    /**
     * The reported position is the record's menuCount, not the slot's index; a lunch record with
     * menuCount 2 reports (2, MenuItem2.Lunch).
     */
    private fun createClickListener(position: Int, recordId: MenuItem2) : View.OnClickListener {

        return View.OnClickListener { v -> handleItemClick(position, recordId, v) }
    }

    private fun handleItemClick(position: Int, recordId: MenuItem2, view: View) {
        callback.onMealSelected(position, recordId)
        // The callback runs first, while the dialog is still showing, and the dialog closes only
        // after the callback returns.
        dialog?.dismiss()
    }


    /**
     * A parent fragment implementing Callback takes priority over the activity; if neither
     * implements it, binding throws before any view is touched.
     */
    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {

        //通知先の取得
        when {
            (parentFragment is Callback) -> callback = parentFragment as Callback
            (activity is Callback) -> callback = activity as Callback
            else -> throw RuntimeException("Callbackが実装されていません")
        }

        val itemBinding = MealCheckBinding.bind(customView)

        //デイリーレコード
        val dailyRecord = viewModel.dailyRecord.value ?: return

        //食事ごとの記録
        val breakFast = dailyRecord.getMealRecord(RecordCategory.Breakfast) ?: return
        // Any null here or above returns early, so no check is drawn and no frame gets a click
        // listener, even for meals already found.
        val lunch     = dailyRecord.getMealRecord(RecordCategory.Lunch) ?: return
        val dinner    = dailyRecord.getMealRecord(RecordCategory.Dinner) ?: return
        val sweets    = dailyRecord.getMealRecord(RecordCategory.Sweets) ?: return

        // Only eaten slots change their image; the others keep whatever the layout declares.
        if (breakFast.isEaten) itemBinding.checkBreakfast.setImageResource(R.drawable.action_check)
        if (lunch.isEaten) itemBinding.checkLunch.setImageResource(R.drawable.action_check)
        if (dinner.isEaten) itemBinding.checkDinner.setImageResource(R.drawable.action_check)
        if (sweets.isEaten) itemBinding.checkSweets.setImageResource(R.drawable.action_check)

        //クリックリスナー設定
        itemBinding.frameBreakfast.setOnSafeClickListener(createClickListener(breakFast.menuCount, MenuItem2.Breakfast))
        itemBinding.frameLunch.setOnSafeClickListener(createClickListener(lunch.menuCount, MenuItem2.Lunch))
        itemBinding.frameDinner.setOnSafeClickListener(createClickListener(dinner.menuCount, MenuItem2.Dinner))
        itemBinding.frameSweets.setOnSafeClickListener(createClickListener(sweets.menuCount, MenuItem2.Sweets))
    }

    companion object {
        /**
         * Takes no arguments, because everything shown is read from the view model at bind time.
         */
        fun newInstance() : MealPickerDialogFragment {
            return MealPickerDialogFragment()
        }
    }
}
