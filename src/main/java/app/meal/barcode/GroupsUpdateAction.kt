/*
 * Rebuilds the result list from looked-up menus. Ready-made menus form the registered group, and
 * the rest form the unregistered group behind a placeholder item, each with a preview URI looked
 * up by code. The new groups then go into the adapter, which is refreshed; every group is
 * expanded, and the empty state is shown when no group was made.
 */
package app.meal.barcode

import food.JanCode
import food.JanCodeMenu

class GroupsUpdateAction(
    private val fragment: BarcodeResultFragment,
) : (List<JanCodeMenu>?) -> Unit {
    override fun invoke(janCodeMenus: List<JanCodeMenu>?) {
        val newGroups = mutableListOf<BarcodeResultAdapter.Group>()
        // The list must not be null; !! throws otherwise.
        janCodeMenus!!
            .filter { it.readyMade }
            .let {
                // A group is added only when it has menus, so the list holds zero, one or two
                // groups.
                if (it.isNotEmpty()) {
                    val registeredItems = ItemGroupUiModel(true)
                    val children = it.map { menu ->
                        ItemChildRegisteredUiModel(menu)
                    }.toMutableList()
                    newGroups.add(
                        BarcodeResultAdapter.Group(registeredItems, children),
                    )
                }
            }
        janCodeMenus
            .filter {
                !it.readyMade
            }.let {
                if (it.isNotEmpty()) {
                    val unregisteredItem = ItemGroupUiModel(false)
                    // The placeholder at index 0 becomes the adapter's help row, which the group's
                    // header count leaves out.
                    val children = it.toMutableList().also { items ->
                        items.add(
                            0,
                            // メニューが正しくないという項目を追加しておく
                            JanCodeMenu(JanCode.empty(), null)
                        )
                    }.map { menu ->
                        ItemChildUnregisteredUiModel(
                            menu,
                            previewImageUri = fragment.viewModel.imageUris[menu.janCode.code]
                        )
                    }.toMutableList()
                    newGroups.add(
                        BarcodeResultAdapter.Group(unregisteredItem, children),
                    )
                }
            }
        fragment.adapter.setGroups(newGroups)
        // ListViewのリフレッシュはこれで行っている
        fragment.adapter.refresh()
        (0 until fragment.adapter.groupCount).forEach {
            fragment.binding.list.expandGroup(it)
        }

        // isEmpty is true when there are no groups, which happens only when no menus came in.
        if (fragment.adapter.isEmpty) {
            fragment.showEmpty()
        }
    }
}
