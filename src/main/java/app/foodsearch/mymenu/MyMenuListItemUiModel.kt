package app.foodsearch.mymenu

import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.food.MealKind
import app.food.MenuSummary

/**
 * マイフード画面のコンテンツ部分の１行の表示内容
 *
 * @param myMenuType MyMenuSearchViewModel.myMenuType
 * @param filterableListItemType リストアイテムのタイプ
 * @param editableListMode コンテンツのリストモード表示
 * @param menuSummary １行のリストに表示されている内容
 * @param keyword 絞込みのキーワード
 */
data class MyMenuListItemUiModel(
    val myMenuType: MealKind,
    val filterableListItemType: ListAction,
    val editableListMode: ScreenMode,
    val menuSummary: MenuSummary? = null,
    val keyword: String? = null
) {
    /**
     * 同じアイテムかチェックする
     *
     * @param newItemUiModel チェックする表示内容
     * @return true:同じアイテム、false:同じではない
     */
    fun isSameItem(newItemUiModel: MyMenuListItemUiModel)
            // 同じかチェック
            : Boolean = this == newItemUiModel
            // もしくは絞込みタイプで比較した場合
            || (newItemUiModel.filterableListItemType == ListAction.FilterKeyword
            && newItemUiModel.keyword != null)

    /**
     * 同じデータかチェックする
     *
     * @param newItemUiModel チェックする表示内容
     * @return true:同じデータ、false:同じではない
     */
    fun isSameMenu(newItemUiModel: MyMenuListItemUiModel): Boolean {
        // 表示するコンテンツのタイプが同じかつ
        return filterableListItemType == newItemUiModel.filterableListItemType &&
                // メニュー以外のタイプならば同じ
                (filterableListItemType != ListAction.Menu
                // もしくはメニュータイプの場合、アイテムのコードが同じか比較する
                || menuSummary?.code == newItemUiModel.menuSummary?.code)
    }
}
