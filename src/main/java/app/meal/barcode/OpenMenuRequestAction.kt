/*
 * Opens the menu request screen for a menu's JAN code, passing no food or brand name and the
 * MyItem record type.
 */
package app.meal.barcode

import app.mealsearch.MealSearchTypeCode
import food.JanCodeMenu
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity

class OpenMenuRequestAction(
    private val fragment: BarcodeResultFragment,
) : (JanCodeMenu) -> Unit {
    override fun invoke(janCodeMenu: JanCodeMenu) {
        launchMenuRequest(janCodeMenu)
    }

    private fun launchMenuRequest(janCodeMenu: JanCodeMenu) {
        val intent = MenuRequestActivity.createIntent(
            context = fragment.requireActivity(),
            janCode = janCodeMenu.janCode,
            foodName = null,
            brandName = null,
            mealRecordType = MealSearchTypeCode.MyItem
        )
        // Request code 1 routes the result back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1)
    }
}
