/*
 * Returns the fragment it was given, for use as the view model owner source.
 */
package challenge2

import androidx.fragment.app.Fragment

class FragmentOwnerSupplier(private val fragment: Fragment) : Function0<Fragment> {

	override fun invoke(): Fragment {
		return fragment
	}
}
