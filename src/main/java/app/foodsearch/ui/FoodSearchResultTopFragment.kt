/*
 * Lists the search results from the activity-scoped FoodSearchViewModel, optionally headed by a
 * banner row that opens FoodActionDialog. onCreateView builds the adapter and then observes the
 * view model. Each result list is rebuilt into row models by showResults, and the item count
 * drives the counter and the check button. Row taps and the check button go to the host activity;
 * dialog choices reach the host only if it is a ShowHideListener.
 */
package app.foodsearch.ui

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.abtest.SearchResultBannerTest
import app.dailyrecord2.InfoFragment
import app.extension.fragmentTag
import app.overlay.TutorialPopups
import app.dorvilix.HomeGuideStep
import app.di.AppContainer
import app.overlay.roundDpToPx
import app.search.FreeWordSearchCode
import app.search.SearchQuery
import app.ui.binding.CounterListBinding
import app.ui.binding.TutorialMenuSearchResultBinding
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.search.FoodSearchViewModel

class FoodSearchResultTopFragment : InfoFragment(), FoodActionDialog.Callback {
	interface ShowHideListener {
		fun onCreateRecipeSelected()
		fun onContributeFoodSelected()
	}

	interface FoodSearchResultCallback : View.OnClickListener {
		fun onSearchItem(index: Int, searchCode: FreeWordSearchCode)
	}

	private val viewModel: FoodSearchViewModel by activityViewModels<FoodSearchViewModel> {
		FoodSearchViewModel.FoodSearchViewModelFactory()
	}

	private var binding: CounterListBinding? = null

	/**
	 * Throws ClassCastException if the host activity does not implement FoodSearchResultCallback.
	 */
	private fun requireCallback(): FoodSearchResultCallback = activity as FoodSearchResultCallback

	private fun setupRecycler() {
		binding!!.listView.adapter = FoodSearchResultTopAdapter(requireContext(), { item ->
			if (item.isMenuReq) {
				showMenuDialog()
			} else {
				// Rows without a searchCode are ignored. The index passed is the position in the
				// query list, not the adapter position, because the banner row is not counted.
				item.searchCode?.let { requireCallback().onSearchItem(item.index, it) }
			}
		})

		val manager = LinearLayoutManager(requireContext())
		binding!!.listView.addItemDecoration(
			DividerItemDecoration(requireContext(), manager.orientation)
		)
		binding!!.listView.setHasFixedSize(true)
		binding!!.listView.layoutManager = manager
	}

	private fun hostIsCallback(): Boolean = activity is ShowHideListener

	private fun showMenuDialog() {
		// With no ShowHideListener host, the dialog's choices would have nowhere to go, so no
		// dialog is shown.
		if (!hostIsCallback()) return

		val dialog: DialogFragment = FoodActionDialog()
		dialog.show(childFragmentManager, dialog.fragmentTag())
	}

	private fun showResults(list: List<SearchQuery>) {
		val newList = ArrayList<FoodSearchResultItemUiModel>()
		// The banner row comes first, and only when the host can take dialog choices and the
		// banner test allows it.
		if (hostIsCallback()) {
			if (SearchResultBannerTest.isBannerShown()) {
				newList.add(FoodSearchResultItemUiModel.createMenuRequest())
			}
		}

		list.forEachIndexed { i, item ->
			newList.add(
				FoodSearchResultItemUiModel.createWithCode(
					index = i,
					searchWord = item.searchWord,
					itemCount = item.menus.size,
					searchCode = item.searchCode
				)
			)
		}

		(binding!!.listView.adapter as FoodSearchResultTopAdapter).submitList(newList)

		// The tutorial popup appears only when advanceGuideStep returns true for the search-result
		// step; this check runs on every result update.
		if (TutorialPopups.advanceGuideStep(HomeGuideStep.MealSearchResult, viewModel.isHistoryMode)) {
			val v = TutorialMenuSearchResultBinding.inflate(LayoutInflater.from(context), null, false).root
			TutorialPopups.showPopup(
				requireActivity(),
				viewLifecycleOwner,
				binding!!.touchMask,
				binding!!.toolbar,
				v,
				yOffset = roundDpToPx(100),
				gravity = Gravity.BOTTOM,
				popupWidth = ViewGroup.LayoutParams.MATCH_PARENT,
				popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
				tutorialViews = listOf(
					binding!!.shadowMaskHeader,
					binding!!.shadowMask,
				),
				onDismiss = null
			)
		}
	}

	override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
		// Uses the activity's slide animator when it returns one, otherwise the default. Throws if
		// there is no activity or it is not a BaseDrawerActivity.
		return (activity as BaseDrawerActivity?)!!
			.createSlideAnimator(view, transit, enter) ?: super.onCreateAnimator(
			transit, enter, nextAnim
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val root = inflater.inflate(R.layout.fragment_food_search_result_top, container, false)
		binding = CounterListBinding.bind(root)
		(activity as? BaseDrawerActivity)?.setupToolbarWithNavigation(
			binding!!.toolbar, getString(R.string.titleSearchResult), 1
		)

		// The adapter must be set before observing, because showResults casts listView.adapter to
		// FoodSearchResultTopAdapter.
		setupRecycler()
		viewModel.searchResultsLive.observe(viewLifecycleOwner) { showResults(it) }
		viewModel.itemCountLive.observe(viewLifecycleOwner) {
			binding!!.counterBinding.menuCount.text = it.toString()
			// For example, a count of 0 disables the button and 3 enables it.
			binding!!.checkButton.isEnabled = it > 0
		}

		binding!!.checkButton.setOnClickListener(requireCallback())

		AppContainer.getInstance().analyticsTracker().get()
			.track(AnalyticsEvent.TrackedEvent("pv_food_search_result"))

		return root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so no views outlive the view; any later binding!! access throws.
		binding = null
	}

	/**
	 * Choices are dropped when the host is not a ShowHideListener.
	 */
	override fun onCreateRecipeSelected() {
		(activity as? ShowHideListener)?.onCreateRecipeSelected()
	}

	override fun onContributeFoodSelected() {
		(activity as? ShowHideListener)?.onContributeFoodSelected()
	}
}
