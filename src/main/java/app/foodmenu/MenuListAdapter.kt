/*
 * Lists the user's menus together with add, keyword filter, empty-filter and filter-clear rows,
 * choosing a holder layout by each item's ListAction code. Clicks and searches are routed to the
 * constructor callbacks, and one AtomicInteger is shared by every menu holder it creates. DiffUtil
 * compares submitted lists through the model's own isSameMenu and isSameItem checks.
 */
package app.foodmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.food.MenuSummary
import app.foodsearch.mymenu.MyMenuListItemUiModel
import app.ui.binding.EmptyMenuFilterBinding
import app.ui.binding.ViewFoodItemBinding
import app.ui.binding.FoodMenuFilterKeywordBinding
import app.ui.binding.FoodMyMenuAddItemBinding
import app.ui.binding.FoodMyMenuFilterClearBinding
import java.util.concurrent.atomic.AtomicInteger

@StabilityInferred(parameters = 0)
class MenuListAdapter(
    context: Context,
    private val onSearch: (String?) -> Unit,
    private val onClickAdd: () -> Unit,
    private val onClickDelete: (MenuSummary) -> Unit,
    private val onClickMyMenu: (ScreenMode, MenuSummary) -> Unit,
    private val onMenuCountExceeded: () -> Unit,
    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
    private val repeatedMenuCount: AtomicInteger = AtomicInteger(0)
) : ListAdapter<MyMenuListItemUiModel, RecyclerView.ViewHolder>(ItemDiffCallback) {

    override fun getItemViewType(position: Int): Int {
        // A null item or null item type falls back to the Add code, so such a position renders as
        // the add row.
        return getItem(position)?.filterableListItemType?.code ?: ListAction.Add.code
    }

    /**
     * The cast requires every holder made by onCreateViewHolder to implement MenuRowBinder; one
     * that does not throws here at bind time.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as MenuRowBinder).bindItem(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // fromCode turns the code from getItemViewType back into its ListAction; the keyword
        // filter and filter-clear rows both report through the same onSearch callback.
        return when (ListAction.fromCode(viewType)) {
            ListAction.Add -> AddMenuHolder(
                FoodMyMenuAddItemBinding.inflate(layoutInflater, parent, false),
                onClickAdd
            )
            // Every menu holder receives the same counter instance, so a count kept there spans
            // all menu rows rather than one.
            ListAction.Menu -> MyMenuHolder(
                ViewFoodItemBinding.inflate(layoutInflater, parent, false),
                onClickDelete,
                onClickMyMenu,
                onMenuCountExceeded,
                repeatedMenuCount
            )
            ListAction.FilterKeyword -> SearchHolder(
                FoodMenuFilterKeywordBinding.inflate(layoutInflater, parent, false),
                onSearch
            )
            ListAction.FilterEmpty -> EmptyFilterHolder(
                EmptyMenuFilterBinding.inflate(layoutInflater, parent, false)
            )
            ListAction.FilterClear -> ClearSearchHolder(
                FoodMyMenuFilterClearBinding.inflate(layoutInflater, parent, false),
                onSearch
            )
        }
    }

    /**
     * DiffUtil first asks areItemsTheSame to match old and new rows as the same menu, then
     * areContentsTheSame on matched pairs to decide whether a row needs rebinding.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<MyMenuListItemUiModel>() {
        override fun areContentsTheSame(
            oldItemUiModel: MyMenuListItemUiModel,
            newItemUiModel: MyMenuListItemUiModel
        ): Boolean {
            return oldItemUiModel.isSameItem(newItemUiModel)
        }

        override fun areItemsTheSame(
            oldItemUiModel: MyMenuListItemUiModel,
            newItemUiModel: MyMenuListItemUiModel
        ): Boolean {
            return oldItemUiModel.isSameMenu(newItemUiModel)
        }
    }
}
