/*
 * Menu transform that sets the food name from the edit text and keeps every other field through
 * copy.
 */
package foodname

import android.text.Editable
import food2.FoodName
import food2.UserContributedMenu

internal class MenuNameEditLambda(private val editable: Editable?) :
    ((UserContributedMenu) -> UserContributedMenu) {

    override fun invoke(oldMenu: UserContributedMenu): UserContributedMenu {
        // A null editable becomes the text "null", because Kotlin's nullable toString is used.
        return oldMenu.copy(foodName = editable.toString().let { FoodName(it) })
    }
}
