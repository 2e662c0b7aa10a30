/*
 * Supplies the CreationExtras for a view model. A non-null result from the given producer wins,
 * and otherwise the host activity's default extras are used.
 */
package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider internal constructor(
  private val extrasProducer: (() -> CreationExtras)?,
  private val fragment: Fragment
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    val extras = extrasProducer?.invoke()
    if (extras != null) {
      return extras
    }
    // requireActivity throws IllegalStateException when the fragment is not attached, so invoke
    // this only while it is attached.
    val requireActivity = fragment.requireActivity()
    return requireActivity.defaultViewModelCreationExtras
  }
}
