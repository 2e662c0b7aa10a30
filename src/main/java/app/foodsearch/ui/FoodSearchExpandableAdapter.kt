/*
 * Shows food search results as an expandable list in which each group row is a search word with
 * its result count. The children of a group come from one of three parallel lists
 * (popularChildren, homeChildren, brandedChildren), and listIndex picks which one. A tab
 * RadioGroup drawn inside the top child row sets listIndex through onRadioChecked, which logs the
 * tap and calls refresh so that getChildrenCount, getChild and getChildView read the chosen list.
 * The three child lists are indexed by group position, so each needs one entry per element of
 * groups before the list is shown. Rows reuse their bindings through the view tag, except error
 * rows, which are inflated anew on every call.
 */
package app.foodsearch.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.compose.runtime.internal.StabilityInferred
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.di.AppContainer
import app.menu2.ErrorMenuItem
import app.menu2.MenuListItemData
import app.overlay.TutorialPopups
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.FoodSearchChildTopBinding
import app.ui.binding.FoodSearchGroupBinding
import app.ui.binding.TutorialPfcSearchResultBinding
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
class FoodSearchExpandableAdapter(
    private val userEventLog: AnalyticsTracker = AppContainer().userEventLog.get()
) : BaseExpandableListAdapter() {

    companion object {
        /**
         * An ErrorMenuItem child takes a separate path in getChildView that shows only its name
         * and hides the image.
         */
        fun isSpecialItem(menuListItemData: MenuListItemData): Boolean = menuListItemData is ErrorMenuItem
    }

    val groups = mutableListOf<FoodSearchResultItemUiModel>()
    /**
     * The outer index is the group position and the inner index is the child position, so getChild
     * reads popularChildren[g][c] when listIndex is 0.
     */
    val popularChildren = mutableListOf<List<MenuListItemData>>()
    val homeChildren = mutableListOf<List<MenuListItemData>>()
    var brandedChildren = mutableListOf<List<MenuListItemData>>()
        private set
    /**
     * Selected tab: 0 is popular, 1 is home, and any other value is branded; only onRadioChecked
     * sets it, and getChild, getChildrenCount and bindTabs read it.
     */
    private var listIndex: Int = 0
    /**
     * When true, child 0 of each group uses the top layout with the tabs (view type 0); when
     * false, every child uses view type 1.
     */
    var showHeader: Boolean = true

    private val expansionTracker = FeatureGate()

    /**
     * Maps the checked id to listIndex and logs one event per tab, so any id other than the
     * popular and home buttons selects branded.
     */
    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        val rb = group.findViewById<RadioButton>(checkedId)
        if (rb.isChecked) {
            listIndex = when (checkedId) {
                R.id.rb_ninki -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_popular"))
                    0
                }
                R.id.rb_ippan -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_home"))
                    1
                }
                else -> {
                    userEventLog.track(AnalyticsEvent.TrackedEvent("tap_food_search_result_branded"))
                    2
                }
            }
        }
        // refresh runs even when the button is not checked, which redraws with an unchanged index.
        refresh()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return when(listIndex) {
            0 -> popularChildren[groupPosition][childPosition]
            1 -> homeChildren[groupPosition][childPosition]
            else -> brandedChildren[groupPosition][childPosition]
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    /**
     * Example: with showHeader true, child 0 gives 0 and child 1 gives 1; with showHeader false,
     * both give 1. Every result must stay below getChildTypeCount.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int = if (showHeader && childPosition == 0) 0 else 1

    override fun getChildTypeCount() = 2

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val item = getChild(groupPosition, childPosition) as MenuListItemData
        val viewType = getChildType(groupPosition, childPosition)

        // Error rows ignore convertView and set no tag, so a recycled error view has a null tag
        // and the branch below inflates a fresh binding for it.
        if (isSpecialItem(item)) {
            val inflater = LayoutInflater.from(parent.context)
            val topBinding = if (viewType == 0) {
                FoodSearchChildTopBinding.inflate(inflater, parent, false).also {
                    bindTabs(it.root)
                }
            } else {
                null
            }
            // The top layout embeds a child binding, so only one of the two layouts is inflated,
            // and the top root is returned when it exists.
            val binding = topBinding?.childBinding ?: FoodSearchChildBinding.inflate(inflater, parent, false)
            binding.menuName.text = item.name
            binding.menuImage.visibility = View.GONE
            return topBinding?.root ?: binding.root
        }

        val topChildBinding: FoodSearchChildTopBinding?
        val childBinding: FoodSearchChildBinding
        when {
            // The tag holds whichever binding was inflated: a FoodSearchChildTopBinding tag marks
            // a top row, and any other tag must be a FoodSearchChildBinding or the cast below
            // throws.
            convertView == null || convertView.tag == null -> {
                val inflater = LayoutInflater.from(parent.context)
                if (viewType == 0) {
                    topChildBinding = FoodSearchChildTopBinding.inflate(inflater, parent, false)
                    childBinding = topChildBinding.childBinding
                    topChildBinding.root.tag = topChildBinding
                } else {
                    topChildBinding = null
                    childBinding = FoodSearchChildBinding.inflate(inflater, parent, false)
                    childBinding.root.tag = childBinding
                }
            }
            else -> {
                topChildBinding = convertView.tag as? FoodSearchChildTopBinding
                childBinding = topChildBinding?.childBinding
                    ?: convertView.tag as FoodSearchChildBinding
            }
        }
        val root = topChildBinding?.root ?: childBinding.root

        // Tabs are rebound on every top row so that the checked button follows listIndex after the
        // view is reused.
        if (viewType == 0) {
            bindTabs(root)
        }

        // Name, calories and nutrients are filled in only when popularChildren has entries;
        // otherwise a reused view keeps the text it already showed.
        if(popularChildren.isNotEmpty()) {
            childBinding.menuName.text = item.name
            // An empty or null calorie string hides the calorie view instead of formatting it.
            if(TextUtils.isEmpty(item.cal)){
                childBinding.calorie.visibility = View.GONE
            } else {
                childBinding.calorie.visibility = View.VISIBLE
                childBinding.calorie.text = root.context.getString(R.string.kcal_format, item.cal)
            }

            // When expansionTracker.canUseItem(item) is false, the protein, fat and carbohydrate
            // group is hidden.
            if (expansionTracker.canUseItem(item)) {
                childBinding.pfcGroup.visibility = View.VISIBLE
                childBinding.protein.text = root.context.getString(R.string.gram_format, item.protein)
                childBinding.fat.text = root.context.getString(R.string.gram_format, item.fat)
                childBinding.carbs.text = root.context.getString(R.string.gram_format, item.carbo)

                // setFlagTwo(true) is called before the popup is shown, so a later bind of the
                // first row that finds isFlagTwoSet true skips the tutorial.
                if (viewType == 0 && childPosition == 0 && !expansionTracker.isFlagTwoSet()) {
                    expansionTracker.setFlagTwo(true)
                    val inflater = LayoutInflater.from(parent.context)
                    TutorialPopups.showTutorialAt(root, TutorialPfcSearchResultBinding.inflate(inflater, null, false).root)
                }
            } else {
                childBinding.pfcGroup.visibility = View.GONE
            }
        }
        return root
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val children = when(listIndex) {
            0 -> popularChildren
            1 -> homeChildren
            else -> brandedChildren
        }
        // Indexes the chosen list by group position, so a list shorter than groups throws here.
        return children[groupPosition].size
    }

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getGroupCount(): Int = groups.size

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val groupBinding: FoodSearchGroupBinding
        if(convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            groupBinding = FoodSearchGroupBinding.inflate(inflater, parent, false)
            groupBinding.root.tag = groupBinding
        } else {
            // Group rows always store their binding as the tag when inflated, which lets a reused
            // view be cast straight back.
            groupBinding = convertView.tag as FoodSearchGroupBinding
        }

        val item = getGroup(groupPosition) as FoodSearchResultItemUiModel
        groupBinding.name.text = item.searchWord

        val countFormat = groupBinding.sum.context.getString(R.string.strSearchResultCount)
        groupBinding.sum.text = String.format(countFormat, item.itemCount)

        // The down toggle shows while the group is expanded and the up toggle while it is
        // collapsed.
        val iconId = if (isExpanded) R.drawable.accordion_toggle_down_9 else R.drawable.accordion_toggle_up_9
        groupBinding.icon.setImageResource(iconId)
        return groupBinding.root
    }

    /**
     * Syncs the tab RadioGroup inside a top row with listIndex. The change listener is removed
     * before check() because check() would fire it and run onRadioChecked, which would log a tap
     * and refresh on every bind. The listener is attached again afterwards, and the click listener
     * on rb_parent is cleared.
     */
    @Suppress("DEPRECATION")
    fun bindTabs(convertView: View) {
        convertView.findViewById<View>(R.id.rb_parent).setOnClickListener(null)

        val rg = convertView.findViewById<RadioGroup>(R.id.search_food_type_radio)
        rg.setOnCheckedChangeListener(null)
        when(listIndex) {
            0 -> rg.check(R.id.rb_ninki)
            1 -> rg.check(R.id.rb_ippan)
            else -> {
                rg.check(R.id.rb_shihan)
            }
        }
        rg.setOnCheckedChangeListener { group, checkedId ->
            onRadioChecked(group, checkedId)
        }
    }

    override fun hasStableIds() = true

    /**
     * Invalidates and then reports a change, so the list view rebuilds groups and children from
     * the current listIndex.
     */
    fun refresh() {
        notifyDataSetInvalidated()
        notifyDataSetChanged()
    }

}
