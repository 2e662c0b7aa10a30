/*
 * Creates a new TakePicturesViewModel factory on every call.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelProvider

object NewViewModelFactoryProvider : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = TakePicturesViewModel.Factory()
}
