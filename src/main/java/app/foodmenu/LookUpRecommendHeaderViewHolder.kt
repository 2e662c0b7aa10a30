/*
 * Binds the lookup recommendation header from the LookUpItem fixed at construction and ignores the
 * list data and selection arguments passed to bindItem. All the values it shows come from
 * LookUpRecommendSearchHeaderUiModel.
 */
package app.foodmenu

import android.view.View
import app.menu2.MenuListItemData
import app.ui.binding.LookUpRecommendHeaderBinding
import category.LookUpItem

class LookUpRecommendHeaderViewHolder(
    binding: LookUpRecommendHeaderBinding,
    private val selected: LookUpItem,
) : ListItemViewHolder<LookUpRecommendHeaderBinding>(binding) {

    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>,
    ) {
        LookUpRecommendSearchHeaderUiModel(selected).apply {
            // The image is hidden unless the item's category is Theme, but its resource is set
            // either way.
            binding.image.visibility = if (isThemeSelected) View.VISIBLE else View.GONE
            binding.image.setImageResource(iconRes)
            binding.title.setText(titleRes)
            binding.text.setText(descriptionRes)
        }
    }

}
