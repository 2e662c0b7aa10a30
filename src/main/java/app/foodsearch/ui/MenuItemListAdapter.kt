/*
 * Shows food search results in a RecyclerView backed by three lists (primary, general,
 * ready-made), and mode selects which one submitCurrentList hands to the ListAdapter. Tabs inside
 * the first row call onCheckedChange, which sets mode and resubmits; onChangedModeBlock runs once
 * the new list is committed. getItemViewType picks one of four holders based on whether an item is
 * an empty or error entry and whether it sits at position 0. Taps go through onItemClick, which
 * toggles codes in selectedNames in Multiple mode, capped at ten, and logs the tap in Single mode;
 * onClickItem is called in either mode.
 */
package app.foodsearch.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.di.AppContainer
import app.foodmenu.ActionViewHolder
import app.foodmenu.ExpandableMenuItemHolder
import app.foodmenu.ListItemViewHolder
import app.foodmenu.MenuItemHolder
import app.foodmenu.TopMenuItemHolder
import app.menu2.EmptyMenuItem
import app.menu2.ErrorMenuItem
import app.menu2.MenuListItemData
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.FoodSearchChildTopBinding
import app.ui.binding.RequestNotFoundFooterBinding
import io.Logger
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
class MenuItemListAdapter(
    context: Context,
    private val onChangedModeBlock: () -> Unit,
    private val onClickMenuReq: () -> Unit,
    private val onClickItem: (MenuListItemData) -> Unit,
    private val onErrorMultipleMax: () -> Unit,
    private val userEventLog: AnalyticsTracker = AppContainer.getInstance().userEventLog.get(),
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
) : ListAdapter<MenuListItemData, ListItemViewHolder<out ViewBinding>>(
    ItemDiffCallback
) {

    private val expansionTracker = FeatureGate()
    var mode = ListMode.Primary
    var primaryItems = ArrayList<MenuListItemData>()
    var generalItems = ArrayList<MenuListItemData>()
    var readyMadeItems = ArrayList<MenuListItemData>()
    /**
     * Setting this resets the selection and rebinds every row, so no checkbox keeps a stale state.
     */
    var selectionMode: SelectionMode = SelectionMode.Single
        set(value) {
            field = value
            selectedNames = ArrayList() // 選択を全解除
            notifyDataSetChanged()
        }
    /**
     * Holds item codes, not names; only onItemClick adds or removes entries.
     */
    var selectedNames: ArrayList<String> = ArrayList()
        private set

    /**
     * Both checks return false, so DiffUtil treats every old item as removed and every new one as
     * inserted, and each submit rebinds all rows.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<MenuListItemData>() {
        override fun areContentsTheSame(
            oldItem: MenuListItemData,
            newItem: MenuListItemData
        ): Boolean = false
        override fun areItemsTheSame(
            oldItem: MenuListItemData,
            newItem: MenuListItemData
        ): Boolean = false
    }

    var searchText: String = ""

    enum class SelectionMode { Single, Multiple }

    @Suppress("unused")
    enum class ListMode {
        Primary, General, ReadyMade
    }

    enum class ViewType(val typeId: Int) {
        TopMenuReq(0),
        TopItem(1),
        MenuReq(2),
        Item(3)
    }

    /**
     * Passed to the top holders for their tab RadioGroup. An unchecked button does nothing;
     * otherwise the id maps to a mode, and any id other than the popular and home buttons gives
     * ReadyMade.
     */
    private val onCheckedChange = { rg: RadioGroup, checkedId: Int ->
        val rb = rg.findViewById<RadioButton>(checkedId)
        if (rb.isChecked) {
            mode = when (checkedId) {
                R.id.rb_ninki -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_popular"))
                    ListMode.Primary
                }

                R.id.rb_ippan -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_home"))
                    ListMode.General
                }

                else -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_branded"))
                    ListMode.ReadyMade
                }
            }
            submitCurrentList()
        }
    }

    /**
     * Shared click handler for the item holders. onClickItem runs after either branch, including
     * when the cap is hit or the code is empty.
     */
    private val onItemClick = { v: View, menu: MenuListItemData ->
        if (selectionMode == SelectionMode.Multiple) {
            when {
                // 元にあるものをタップした場合は削除
                selectedNames.remove(menu.code) -> {
                    v.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = false
                }
                // 追加可能なアイテムの場合
                menu.code.isNotEmpty() -> {
                    // 選べる上限数に達していたら警告
                    if (10 <= selectedNames.size) {
                        // Example: with ten codes selected, an eleventh tap calls
                        // onErrorMultipleMax and leaves its checkbox unchecked.
                        onErrorMultipleMax.invoke()
                    } else {
                        // この場合は必ずtrue
                        selectedNames.add(menu.code)
                        v.findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = true
                    }
                }
                // 空アイテムの場合はなにもしない
            }
        } else {
            // A logging failure is caught and logged, so the tap still reaches onClickItem.
            try {
                AppContainer.getInstance().userEventLog.get().track(
                    AnalyticsEvent.TapFoodResultMenuEvent(
                        menu.type,
                        menu.code,
                        searchText,
                        menu.searchV2
                    )
                )
            } catch (e: Exception) {
                Logger.log(e, e.message)
            }
        }
        onClickItem.invoke(menu)
    }

    /**
     * Passes the chosen backing ArrayList itself to submitList, and the callback runs after the
     * list is committed.
     */
    fun submitCurrentList() {
        val list = when (mode) {
            ListMode.Primary -> primaryItems
            ListMode.General -> generalItems
            ListMode.ReadyMade -> readyMadeItems
        }
        submitList(list) { onChangedModeBlock() }
    }

    /**
     * Example: an EmptyMenuItem at position 0 gives TopMenuReq (0), an ErrorMenuItem at position 4
     * gives MenuReq (2), and an ordinary item at position 2 gives Item (3).
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is EmptyMenuItem || item is ErrorMenuItem) {
            if (position == 0) ViewType.TopMenuReq.typeId else ViewType.MenuReq.typeId
        } else {
            if (position == 0) ViewType.TopItem.typeId else ViewType.Item.typeId
        }
    }

    override fun onBindViewHolder(viewHolder: ListItemViewHolder<out ViewBinding>, position: Int) {
        val item = getItem(position)
        // Every holder receives whether Multiple mode is on, together with the current
        // selectedNames, so it can set its checkbox.
        viewHolder.bindItem(item, selectionMode == SelectionMode.Multiple, selectedNames)

    }

    /**
     * Both top types inflate the layout that holds the tabs and receive onCheckedChange. Each
     * holder is cast to ListItemViewHolder<ViewBinding> so that all branches share one return
     * type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = if (viewType == ViewType.TopMenuReq.typeId ) {
        val b = FoodSearchChildTopBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        @Suppress("UNCHECKED_CAST")
        ExpandableMenuItemHolder(b, this, onClickMenuReq, onCheckedChange) as ListItemViewHolder<ViewBinding>
    } else if (viewType == ViewType.TopItem.typeId ) {
        val b = FoodSearchChildTopBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        @Suppress("UNCHECKED_CAST")
        TopMenuItemHolder(b, this, onItemClick, onCheckedChange, expansionTracker) as ListItemViewHolder<ViewBinding>
    } else if (viewType == ViewType.MenuReq.typeId ) {
        // Request rows after position 0 use the footer layout and only call onClickMenuReq.
        val b = RequestNotFoundFooterBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        @Suppress("UNCHECKED_CAST")
        ActionViewHolder(b, onClickMenuReq) as ListItemViewHolder<ViewBinding>
    } else {
        // Ordinary rows after position 0 get the plain child layout, sharing onItemClick and
        // expansionTracker with the top item holder.
        val b = FoodSearchChildBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
        @Suppress("UNCHECKED_CAST")
        MenuItemHolder(b, onItemClick, expansionTracker) as ListItemViewHolder<ViewBinding>
    }

}
