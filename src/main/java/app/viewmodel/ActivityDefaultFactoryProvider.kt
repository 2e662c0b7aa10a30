package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Provides the default view model factory of the fragment's activity.
 */
internal class ActivityDefaultFactoryProvider(
  private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
  /**
   * Read on each call, so it must run while the fragment is attached to an activity.
   */
  override fun invoke(): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory
}
