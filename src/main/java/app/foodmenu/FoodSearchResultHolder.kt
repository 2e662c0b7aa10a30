/*
 * Binds a search-result group header. It shows the search word and a count formatted into
 * strSearchResultCount, sets a fixed toggle icon, and passes the whole model to onClick on tap.
 */
package app.foodmenu

import jp.co.symetec.teltaria.R
import app.foodsearch.ui.FoodSearchResultItemUiModel
import app.ui.binding.FoodSearchGroupBinding

/**
 * 検索結果表示部分のViewHolder
 */
class FoodSearchResultHolder(
    binding: FoodSearchGroupBinding,
    private val onClick: (FoodSearchResultItemUiModel) -> Unit,
) : BindingViewHolder<FoodSearchGroupBinding>(binding) {

    override fun bindItem(foodSearchResultItemUiModel: FoodSearchResultItemUiModel) {

        with (binding) {
            name.text = foodSearchResultItemUiModel.searchWord
            // The string resource is a format pattern, and String.format fills its placeholder
            // with itemCount.
            sum.text =
                sum.context.getString(R.string.strSearchResultCount)
                    .format(foodSearchResultItemUiModel.itemCount)

            icon.setImageResource(R.drawable.accordion_toggle_up_9)
            root.setOnClickListener {
                onClick(foodSearchResultItemUiModel)
            }
        }

    }

}
