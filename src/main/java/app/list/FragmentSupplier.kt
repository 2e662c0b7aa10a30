/*
 * Wraps a fragment in a supplier that always returns that same instance.
 */
package app.list

import androidx.fragment.app.Fragment

fun FragmentSupplier(provide: Fragment): () -> Fragment = { provide }
