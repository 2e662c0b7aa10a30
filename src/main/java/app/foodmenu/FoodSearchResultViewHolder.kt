/*
 * Banner row holder that, on each bind, registers a root click listener passing the bound
 * FoodSearchResultItemUiModel to onClick, replacing any listener from an earlier bind.
 */
package app.foodmenu

import androidx.compose.runtime.internal.StabilityInferred
import app.foodsearch.ui.FoodSearchResultItemUiModel
import app.ui.binding.BannerImageBinding

@StabilityInferred(parameters = 1)
class FoodSearchResultViewHolder(
    binding: BannerImageBinding,
    private val onClick: (FoodSearchResultItemUiModel) -> Unit
) : BindingViewHolder<BannerImageBinding>(binding) {

    override fun bindItem(foodSearchResultItemUiModel: FoodSearchResultItemUiModel) {
        binding.root.setOnClickListener {
            onClick(foodSearchResultItemUiModel)
        }
    }
}
