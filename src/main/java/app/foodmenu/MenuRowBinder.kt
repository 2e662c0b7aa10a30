/*
 * Each my-menu row holder implements this, so every row binds from a MyMenuListItemUiModel.
 */
package app.foodmenu

import app.foodsearch.mymenu.MyMenuListItemUiModel

/**
 * わたしのメニュー一覧の各行にデータをバインドするインターフェイス
 */
interface MenuRowBinder {
    fun bindItem(myMenuListItemUiModel: MyMenuListItemUiModel)
}
