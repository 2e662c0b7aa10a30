/*
 * Walks a FragmentManager tree depth-first, visiting an added fragment's children before the
 * fragment itself. A walk stops at any manager that is null, destroyed or has already saved its
 * state.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * fragmentを再帰的に走査し、指定したクラスのfragmentを見つけるときに使う
 */
class FragmentFinder {

    /**
     * The recursion enters a child manager only when the parent fragment is added and has at least
     * one child, and the child manager must pass the same usability check.
     */
    private fun walkFragments(manager: FragmentManager?, action: (Fragment) -> Unit) {
        if (!isManagerUsable(manager)) return

        manager!!.fragments.forEach { f ->
            if (f.isAdded && f.childFragmentManager.fragments.size > 0) {
                walkFragments(f.childFragmentManager, action)
            }
            action(f)
        }
    }

    private fun isFragmentUsable(fragment: Fragment?): Boolean {
        return fragment != null && !fragment.isRemoving
    }

    private fun isManagerUsable(manager: FragmentManager?): Boolean {
        return manager != null && !manager.isDestroyed && !manager.isStateSaved && manager.fragments != null
    }

    /**
     * Compares javaClass for equality, so subclasses of tClass never match. Fragments that are
     * being removed are skipped as well.
     */
    fun <T : Fragment?> forEachOfType(manager: FragmentManager?, tClass: Class<T>, findCallback: (T) -> Unit) {
        walkFragments(manager) { fragment ->
            if (fragment?.javaClass == tClass && isFragmentUsable(fragment)) {
                findCallback(fragment as T)
            }
        }
    }
}
