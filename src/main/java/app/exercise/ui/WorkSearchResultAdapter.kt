/*
 * Backs an ExpandableListView with work search results: one group per WorkSearch and one child row
 * per menu in it. A group with no menus still gets one placeholder child, so getChildrenCount and
 * getChildType both branch on an empty menus list and must stay in step. Each view's binding is
 * kept in its root view's tag and refilled on reuse. Menu taps go to onClickWork with the group
 * position, and placeholder link taps go to onClickMenuRequest.
 */
package app.exercise.ui

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import app.ui.binding.WorkSearchEmptyItemBinding
import app.ui.binding.SearchResultItemBinding
import app.ui.binding.WorkSearchResultGroupItemBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkSearch
import jp.co.symetec.teltaria.R

class WorkSearchResultAdapter(
    private var groups: List<WorkSearch>,
    private val onClickWork: Function2<Int, WorkSearch.SearchMenu, Unit>,
    private val onClickMenuRequest: Function0<Unit>
) :
    BaseExpandableListAdapter() {
    companion object {
        /**
         * This paint flag is OR'ed into the placeholder link's flags to underline it.
         */
        private const val underlineFlag = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun onChildMenuClick(i: Int, item: WorkSearch.SearchMenu, view: View) {
        onClickWork.invoke(i, item)
    }

    private fun onMenuRequestClick(view: View) {
        onClickMenuRequest.invoke()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): WorkSearch.SearchMenu {
        // This is only valid for groups with menus, since a placeholder child would index an empty
        // list.
        return getGroup(groupPosition).menus[childPosition]
    }

    override fun getGroup(groupPosition: Int): WorkSearch {
        return groups[groupPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    // 0: menu row, 1: the single row shown for a group without menus
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // Example: a group with 3 menus gives children 0 to 2 of type 0, and an empty group gives
        // child 0 of type 1, which getChildView draws without calling getChild.
        return when (getGroup(groupPosition).menus.isEmpty()) {
            true -> 1
            else -> 0
        }
    }

    override fun getChildTypeCount(): Int {
        // This must cover both types from getChildType so the list hands recycled views only to
        // rows of the same type, which keeps the tag casts below valid.
        return 2
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        when (getChildType(groupPosition, childPosition)) {
            0 -> {
                // A recycled view carries the binding stored in its tag at inflation, so it is
                // refilled instead of being inflated again.
                val binding: SearchResultItemBinding = when (convertView == null) {
                    true -> SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { itemBinding -> itemBinding.root.tag = itemBinding }
                    else -> convertView.tag as SearchResultItemBinding
                }
                val menu = getChild(groupPosition, childPosition)
                binding.apply {
                    nameText.text = menu.name
                    descText.text = menu.calorie
                    // The listener is replaced on every bind so it reports the current group
                    // position and menu.
                    root.setOnSafeClickListener {
                        onChildMenuClick(groupPosition, menu, it)
                    }
                }
                return binding.root
            }

            else -> {
                val binding: WorkSearchEmptyItemBinding = when (convertView == null) {
                    true -> WorkSearchEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { itemBinding -> itemBinding.root.tag = itemBinding }
                    else -> convertView.tag as WorkSearchEmptyItemBinding
                }
                binding.apply {
                    // OR makes this idempotent, so rebinding a recycled view changes the flags
                    // only the first time.
                    linkButton.paintFlags = linkButton.paintFlags or underlineFlag
                    linkButton.setOnSafeClickListener(::onMenuRequestClick)
                }
                return binding.root
            }
        }
    }

    // A group without menus still shows one row
    override fun getChildrenCount(groupPosition: Int): Int {
        // Example: 4 menus give 4 rows, and 0 menus give 1 row for the placeholder.
        return when (val menus = getGroup(groupPosition).menus) {
            else -> when (menus.isEmpty()) {
                true -> 1
                else -> menus.size
            }
        }

    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val binding: WorkSearchResultGroupItemBinding = when (convertView == null) {
            true -> WorkSearchResultGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { itemBinding -> itemBinding.root.tag = itemBinding }
            else -> convertView.tag as WorkSearchResultGroupItemBinding
        }
        val group = getGroup(groupPosition)
        binding.apply {
            name.text = group.name
            // The count comes from menus.size, so an empty group shows 0 even though it has one
            // placeholder child.
            sum.text = sum.context.getString(R.string.strSearchResultCount).format(group.menus.size)
            icon.setImageResource(
                when (isExpanded) {
                    true -> R.drawable.accordion_toggle_down_9
                    else -> R.drawable.accordion_toggle_up_9
                }
            )
        }
        return binding.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
