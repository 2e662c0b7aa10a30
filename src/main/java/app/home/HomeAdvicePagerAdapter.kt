/*
 * Feeds a view pager from a list of fragment classes and titles, building a fresh fragment
 * whenever the pager asks for a page.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomeAdvicePagerAdapter(
    fm: FragmentManager?,
    private val list: ArrayList<PageEntry>
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class PageEntry(val clazz: Class<out Fragment>, val title: String)

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        // Reflection needs a no-argument constructor on the class, or this call throws.
        return list[position].clazz.newInstance()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].title
    }
}
