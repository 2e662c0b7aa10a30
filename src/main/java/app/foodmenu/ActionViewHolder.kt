/*
 * Footer row holder whose only behaviour is to run the supplied onClick when its root view is
 * tapped; the item data, selection mode and selected codes passed to bindItem are ignored.
 */
package app.foodmenu

import androidx.compose.runtime.internal.StabilityInferred
import app.menu2.MenuListItemData
import app.ui.binding.RequestNotFoundFooterBinding
import java.util.ArrayList

@StabilityInferred(parameters = 1)
class ActionViewHolder(
    binding: RequestNotFoundFooterBinding,
    private val onClick: () -> Unit
) : ListItemViewHolder<RequestNotFoundFooterBinding>(binding) {

    override fun bindItem(
        menuListItemData: MenuListItemData,
        multipleSelection: Boolean,
        selectCodes: ArrayList<String>
    ) {
        binding.root.setOnClickListener { onClick() }
    }
}
