/*
 * Base RecyclerView holder for menu list rows: subclasses implement bindItem, while shared helpers
 * copy a DetailUiModel onto a FoodSearchChildBinding and set the radio group from the adapter's
 * list mode. bindUiModel may also show a tutorial popup and marks it through the model's
 * FeatureGate.
 */
package app.foodmenu

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.di.AppContainer
import app.foodsearch.ui.MenuItemListAdapter
import app.menu2.MenuListItemData
import app.overlay.TutorialPopups
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.TutorialPfcSearchResultBinding
import java.util.ArrayList
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
abstract class ListItemViewHolder<T : ViewBinding>(
    protected val binding: T,
    private val  category: MenuItemListAdapter? = null
) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>
    )

    /**
     * The binding parameter shadows the holder's field, so this writes into the passed
     * FoodSearchChildBinding, not the holder's own binding.
     */
    fun bindUiModel(binding: FoodSearchChildBinding, uiModel: DetailUiModel) {
        val root = binding.root
        binding.apply {
            menuName.text = uiModel.name
            checkbox.visibility = if (uiModel.isCheckboxVisible) View.VISIBLE else View.GONE
            checkbox.isChecked = uiModel.isSelected
            calorie.visibility = if (uiModel.hasKcal) View.VISIBLE else View.GONE
            // Text is written regardless of visibility, so a hidden label still holds the current
            // item's value after a recycled view is rebound.
            calorie.text = root.context.getString(R.string.kcal_format, uiModel.kcal)
            menuImage.visibility = if (uiModel.isImageButtonVisible) View.VISIBLE else View.GONE
            pfcGroup.visibility = if (uiModel.hasPfc) View.VISIBLE else View.GONE
            protein.text = root.context.getString(R.string.gram_format, uiModel.protein)
            fat.text = root.context.getString(R.string.gram_format, uiModel.fat)
            carbs.text = root.context.getString(R.string.gram_format, uiModel.carbohydrate)

            // Setting flag two before showing the popup makes shouldShowHint false for models
            // built afterwards from the same gate, so later binds skip the tutorial.
            if (uiModel.shouldShowHint && AppContainer.getInstance().systemFlags.get().isSearchResultPfcShown()) {
                uiModel.pfcSpecification.setFlagTwo(true)
                TutorialPopups.showTutorialAt(
                    root,
                    TutorialPfcSearchResultBinding.inflate(LayoutInflater.from(root.context), null, false).root
                )
            }
        }

    }

    fun setupRadioGroup(
        convertView: View,
        onCheckedChangeListener: (RadioGroup, Int) -> Unit
    ) {
        convertView.findViewById<View>(R.id.rb_parent)
            .setOnClickListener(null)
        val radioGroup = convertView.findViewById<RadioGroup>(R.id.search_food_type_radio)
        // Removing the listener first keeps the programmatic check below from firing the caller's
        // callback with the restored selection.
        radioGroup.setOnCheckedChangeListener(null)

        // Primary and General map to their own buttons; any other mode, including a null adapter,
        // selects the third button.
        when (category?.mode) {
            MenuItemListAdapter.ListMode.Primary -> radioGroup.check(R.id.rb_ninki)
            MenuItemListAdapter.ListMode.General -> radioGroup.check(R.id.rb_ippan)
            else -> radioGroup.check(R.id.rb_shihan)
        }

        // Attached only after the initial check, so the callback sees user changes alone.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }
}
