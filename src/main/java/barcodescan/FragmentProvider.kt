/*
 * Wraps a fragment as a function that always returns that same instance.
 */
package barcodescan

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
