/*
 * Feeds an expandable list with barcode lookup results grouped by Group, each pairing an
 * ItemGroupUiModel with its child items. A group's registered flag and the child position pick one
 * of three child views. Registered rows show name, calories, code and a wrong-food button that
 * calls onClickIsWrongFood. Position 0 of an unregistered group is a help row, and the other
 * unregistered rows show a preview image, code, info and brand. Views are recycled by keeping each
 * binding in its root view's tag, and callers replace data with setGroups followed by refresh.
 */
package app.meal.barcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.HelpItemBinding
import app.ui.binding.JancodeMenuGroupBinding
import app.ui.binding.JancodeMenuListChildBinding
import app.ui.binding.UnregisteredJancodeMenuChildBinding
import food.JanCodeMenu
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 0)
class BarcodeResultAdapter(
    groups: List<Group> = arrayListOf(),
    private val onClickIsWrongFood: (JanCodeMenu) -> Unit = {},
) : BaseExpandableListAdapter() {

    companion object

    // Renames the setter's JVM name so it does not clash with setGroups, which has the same JVM
    // signature.
    @set:JvmName("assignGroups")
    private var groups: List<Group> = groups

    // setGroups does not notify the list, so this must follow it for new groups to appear.
    fun refresh() {
        notifyDataSetChanged()
        notifyDataSetInvalidated()
    }

    fun setGroups(list: List<Group>) {
        groups = list
    }

    override fun getChild(groupPosition: Int, childPosition: Int): ChildItem {
        return groups[groupPosition].getChildren()[childPosition]
    }

    // Child ids are positions within the group and group ids are group positions, so an id does
    // not identify which menu is shown.
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    // For example, every child of a registered group is type 0. In an unregistered group, child 0
    // is type 1 and children 1, 2, … are type 2.
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val group = getGroup(groupPosition)
        return when {
            group.getGroupUiModel().registered -> 0// 登録済みとして表示
            childPosition == 0 -> 1//インフォメーション表示
            else -> 2 // 未登録
        }
    }

    // Must stay in step with getChildType, whose results have to lie in 0 until this count.
    override fun getChildTypeCount(): Int {
        return 3 // 登録済み、間違っとるで、未登録、の3つの種類を表示するために3を返す
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // 1を返した時のみ「間違っとるで」のViewを出す
        when (getChildType(groupPosition, childPosition)) {
            0 -> {
                // Registered groups must hold ItemChildRegisteredUiModel children, or this cast
                // throws.
                val registeredUiModel = getChild(groupPosition, childPosition) as ItemChildRegisteredUiModel
                // A new binding is stored in its root's tag. The list only passes back a recycled
                // view of the same child type, so that view's tag yields this binding again.
                val item = if (convertView == null) {
                    JancodeMenuListChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        .also {
                            it.root.tag = it
                        }
                } else {
                    convertView.tag as? JancodeMenuListChildBinding
                }
                if (item != null) {
                    item.nameText.text = registeredUiModel.name
                    item.calText.text = registeredUiModel.cal
                    item.janCodeText.text = registeredUiModel.janCodeMenu.janCode.code
                    item.wrongFoodButton.tag = registeredUiModel
                    // The listener is reset on every bind so a recycled row reports the menu it
                    // currently shows.
                    item.wrongFoodButton.setOnClickListener {
                        onClickIsWrongFood.invoke(registeredUiModel.janCodeMenu)
                    }
                }
                return item!!.root
            }

            1 -> {
                // A recycled help row needs no binding, so it is returned unchanged.
                return convertView ?: HelpItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root.also {
                    it.isClickable = true
                }
            }

            else -> {
                val itemUnregistered = getChild(groupPosition, childPosition) as ItemChildUnregisteredUiModel
                val item = if (convertView == null) {
                    UnregisteredJancodeMenuChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        .also {
                            it.root.tag = it
                        }
                } else {
                    convertView.tag as? UnregisteredJancodeMenuChildBinding
                }
                if (item != null) {
                    item.picture.setImageURI(itemUnregistered.previewImageUri)
                    item.janCode.text = itemUnregistered.janCodeMenu.janCode.code
                    item.info.text = itemUnregistered.info
                    item.brand.text = itemUnregistered.brand
                }
                return item!!.root
            }
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].getChildren().size
    }

    override fun getGroup(groupPosition: Int): Group {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val group = getGroup(groupPosition)
        val item = if (convertView == null) {
            JancodeMenuGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .also {
                    it.root.tag = it
                }
        } else {
            // Group headers have a single view type, so a recycled header's tag is always this
            // binding.
            convertView.tag as JancodeMenuGroupBinding
        }
        val groupUiModel = group.getGroupUiModel()
        item.titleText.setText(groupUiModel.titleRes)
        // Example: an unregistered group of two menus has three children counting the help row, so
        // the count shows 2. A registered group of two menus also shows 2.
        item.sumText.text = String.format(
            item.sumText.context.getString(R.string.strSearchResultCount),
            if (groupUiModel.registered)
                group.getChildren().size
            else
                group.getChildren().size - 1 // 「見つかったメニューがおかしい」の1を引く
        )
        item.icon.setImageResource(if (isExpanded) groupUiModel.toggleIconExpanded else groupUiModel.toggleIcon)
        return item.root
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    @StabilityInferred(parameters = 0)
    data class Group(
        private val groupUiModel: ItemGroupUiModel,
        private val children: List<ChildItem>,
    ) {
        fun getChildren(): List<ChildItem> = children
        fun getGroupUiModel(): ItemGroupUiModel {
            return groupUiModel
        }
    }

    // Every child carries its JanCodeMenu. Registered rows pass it to onClickIsWrongFood, and
    // unregistered rows show its code.
    interface ChildItem {
        val janCodeMenu: JanCodeMenu
    }
}
