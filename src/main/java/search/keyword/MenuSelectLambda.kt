package search.keyword

import app.workout.WorkSearch
import keyword.KeywordListFragment

/**
 * Reads fragment.keywordViewModel on every call, so it must only be invoked once that view model is
 * available.
 */
internal class MenuSelectLambda(private val fragment: KeywordListFragment) :
    (Int, WorkSearch.SearchMenu) -> Unit {

    fun onMenuSelected(position: Int, menu: WorkSearch.SearchMenu) {
        return fragment.keywordViewModel
            .postMenuSelected(position, menu)
    }

    override fun invoke(position: Int, menu: WorkSearch.SearchMenu) =
        onMenuSelected(position, menu)
}
