/*
 * A singleton lambda that creates a new MenuRequestActivityViewModel factory every time it is
 * invoked.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

object MealMenuRequestFactoryProvider : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = MenuRequestActivityViewModel.ViewModelFactory()
}
