/*
 * A function object that returns a copy of a menu with the stored JAN code and registration flag
 * replaced, so the menu passed in stays unchanged.
 */
package app.viewmodel

import food.JanCode
import food2.UserContributedMenu

class MenuStateCopier internal constructor(
  private val janCode: JanCode,
  private val isRegisteredJanCode: Boolean
) : (UserContributedMenu) -> UserContributedMenu {
  override fun invoke(oldMenu: UserContributedMenu): UserContributedMenu {
    return oldMenu.copy(janCode = janCode, isRegisteredJanCode = isRegisteredJanCode)
  }
}
