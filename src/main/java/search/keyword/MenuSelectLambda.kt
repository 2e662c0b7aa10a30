package search.keyword

import app.workout.WorkSearch

/**
 * Reads fragment.viewModel on every call, so it must only be invoked once that view model is
 * available.
 */
internal class MenuSelectLambda(private val fragment: AdviceCategory) :
    (position: Int, menu: WorkSearch.SearchMenu) -> Unit {

    fun onMenuSelected(position: Int, menu: WorkSearch.SearchMenu) {
        return fragment.viewModel
            .postMenuSelected(position, menu)
    }

    override fun invoke(position: Int, menu: WorkSearch.SearchMenu) =
        onMenuSelected(position, menu)
}
