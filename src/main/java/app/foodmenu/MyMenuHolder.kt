/*
 * Binds one saved MyItem, MySet or MyRecipe row. It shows the name and calorie text, an add icon
 * in Display mode or a delete button in Edit mode, and a row tap that opens the entry until a
 * shared counter passes 200.
 */
package app.foodmenu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.ScreenMode
import app.food.MenuSummary
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.ui.binding.ViewFoodItemBinding
import app.ui.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * MyItem/MySet/MyRecipe表示用
 */
class MyMenuHolder(
    private val binding: ViewFoodItemBinding,
    private val onClickDelete: (MenuSummary) -> Unit,
    private val onClickMyMenu: (ScreenMode, MenuSummary) -> Unit,
    private val onMenuCountExceeded: () -> Unit,
    private val repeatedRegistrationCount: AtomicInteger
) : RecyclerView.ViewHolder(binding.root), MenuRowBinder {
    override fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel) {
        // Rows handled by this holder must carry a menuSummary, because a null value throws here.
        val menuSummary = myMenuListItemUiModel.menuSummary!!
        binding.nameView.text = menuSummary.name
        binding.descView.text = String.format("%s kcal", menuSummary.calorie)
        // If the mode is neither Display nor Edit, both the add icon and the delete button stay
        // hidden.
        binding.addView.visibility =
            if (myMenuListItemUiModel.editableListMode == ScreenMode.Display) View.VISIBLE else View.GONE
        binding.deleteButton.visibility =
            if (myMenuListItemUiModel.editableListMode == ScreenMode.Edit) View.VISIBLE else View.GONE
        binding.deleteButton.setOnSafeClickListener {
            onClickDelete(menuSummary)
        }
        binding.root.setOnSafeClickListener {
            // The counter comes from outside and is never reset here, so every tap counts toward
            // the limit. For example, the 200th tap still opens the entry and the 201st calls
            // onMenuCountExceeded.
            if (repeatedRegistrationCount.incrementAndGet() <= 200) {
                onClickMyMenu(myMenuListItemUiModel.editableListMode, menuSummary)
            } else {
                onMenuCountExceeded()
            }
        }
    }
}
