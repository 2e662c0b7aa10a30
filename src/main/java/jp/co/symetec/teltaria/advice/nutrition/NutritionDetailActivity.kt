/*
 * Shows the detail screen for one nutrient: its intake status, a description pager, foods rich in
 * or excessive in it, intake tips, and a ranking list of menus. onCreate sets up the pager and the
 * survey link, then connects four ViewModel streams to binder objects that each redraw one part of
 * the screen whenever a value arrives. The intent built by createIntent is read only on first
 * creation, to configure the ViewModel and pick the nutrient; after recreation the ViewModel keeps
 * that state. Tapping a ranking row opens MealNutritionActivity for that menu.
 */
package jp.co.symetec.teltaria.advice.nutrition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import advice.NutritionRankingMenuItem
import advice.NutritionalValue
import analytics.AnalyticsEvent
import databinding.LayoutNutritionDetailExcessBinding
import databinding.LayoutNutritionDetailRichInBinding
import databinding.LayoutNutritionDetailTipsBinding
import app.di.AppContainer
import app.ui.binding.NutrientRowBinding
import app.ui.binding.NutritionDetailBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.each.MealNutritionActivity
import nutrition.NutritionSummary
import app.overlay.MicroSurveyBottomSheetFragment

class NutritionDetailActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; the binder classes
     * reach every view through this property.
     */
    private val binding by lazy { NutritionDetailBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<NutritionDetailViewModel> { NutritionDetailViewModel.Factory() }

    /**
     * Opens the micro survey sheet with the intake survey title and content, shown under the
     * fragment's simple class name as its tag.
     */
    class IntakeSurveySpan(private val activity: NutritionDetailActivity) : ClickableSpan() {
        override fun onClick(view: View) {
            MicroSurveyBottomSheetFragment.create(
                requireNotNull(activity).supportFragmentManager,
                R.string.nutrition_detail_intake_survey_title,
                R.string.nutrition_detail_intake_survey_content,
                firebaseSurveyName = "nutrition_detail"
            ).show(requireNotNull(activity).supportFragmentManager, MicroSurveyBottomSheetFragment::class.simpleName)
        }
    }

    /**
     * Keeps the two indicator dots in step with the pager. Page 0 is the description page and
     * page 1 is the role page. Only page 1 logs a page view.
     */
    class PageChangeListener(private val activity: NutritionDetailActivity) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Checking a dot only redraws it; the dots' click listeners set currentItem.
            requireNotNull(activity).binding.nutritionDescriptionIndicator1.isChecked = position == 0
            requireNotNull(activity).binding.nutritionDescriptionIndicator2.isChecked = position == 1

            if (position == 1) {
                AppContainer.getInstance().trackerProvider.get()
                    .track(AnalyticsEvent.TrackedEvent("pv_nutrition_role"))
            }
        }
    }

    /**
     * Fills the intake status header from a summary; a null summary leaves the header as it was.
     */
    class NutritionStatusBinder(private val activity: NutritionDetailActivity) :
        (NutritionSummary?) -> Unit {
        override operator fun invoke(state: NutritionSummary?) {
            state?.let { summary ->
                NutritionIntakeState.bindIntakeStatus(
                    requireNotNull(activity).binding.inadequate,
                    summary.icon
                )
                // Joins total and unit, so "120" and "mg" give "120mg"; a missing icon gives an
                // empty string rather than "null".
                requireNotNull(activity).binding.intakeAmount.text = summary.icon?.intakeTotal
                    .orEmpty() + summary.icon?.unitName.orEmpty()
                requireNotNull(activity).binding.referenceRange.text = summary.icon?.base
                requireNotNull(activity).binding.referenceRangeTitle.text = summary.label
            }
        }
    }

    /**
     * Redraws the whole nutrient section from the state, and logs a detail page view each time a
     * state with a nutrient key is delivered.
     */
    class NutritionDetailBinder(private val activity: NutritionDetailActivity) :
        (NutritionIntakeState?) -> Unit {
        override operator fun invoke(state: NutritionIntakeState?) {
            state?.nutrient?.key?.let { key ->
                AppContainer.getInstance().trackerProvider.get()
                    .track(AnalyticsEvent.PvNutritionDetailEvent(key))
            }
            // Everything below depends on the range; a state without one only logs the page view.
            state?.range?.let { type ->
                requireNotNull(activity).binding.nutritionTitle.setText(type.titleRes)
                requireNotNull(activity).binding.nutritionOverview.setText(type.descriptionRes)

                val adapter =
                    requireNotNull(activity).binding.nutritionDescriptionView.adapter as NutritionDescriptionPagerAdapter

                // The adapter is rebound before the pager is reset to page 0, so switching
                // nutrients always starts on the first page.
                adapter.bind(type)
                requireNotNull(activity).binding.nutritionDescriptionView.setCurrentItem(0)

                // The dot row appears only when the pager has two or more pages; with a single
                // page it is hidden.
                requireNotNull(activity).binding.nutritionDescriptionIndicator.isVisible = adapter.itemCount >= 2
                requireNotNull(activity).binding.intakeNutritionRankingTitle.text =
                    requireNotNull(activity).getString(
                        R.string.nutrition_detail_ranking_title_format,
                        requireNotNull(activity).getString(type.titleRes)
                    )

                // Each food section is shown and rebuilt when its list has items and hidden
                // otherwise, so a nutrient without items never keeps rows from an earlier state.
                if (type.richItems.isNotEmpty()) {
                    requireNotNull(activity).binding.layoutFoodRichInNutrition.isVisible = true
                    requireNotNull(activity).binding.foodRichInNutritionTitle.text =
                        requireNotNull(activity).getString(
                            R.string.nutrition_detail_food_rich_in_nutrition_title_format,
                            requireNotNull(activity).getString(type.titleRes)
                        )

                    // Old rows are removed first; otherwise a second delivery would append
                    // duplicate rows.
                    requireNotNull(activity).binding.foodRichInNutrition.removeAllViews()

                    type.richItems.forEach { item ->
                        val itemBinding = LayoutNutritionDetailRichInBinding.bind(
                            requireNotNull(activity).layoutInflater.inflate(
                                R.layout.layout_nutrition_detail_rich_in,
                                requireNotNull(activity).binding.foodRichInNutrition,
                                false
                            )
                        )
                        itemBinding.thumbnailImage.setImageResource(item.thumbnail)
                        itemBinding.nameText.setText(item.name)
                        itemBinding.quantityText.setText(item.quantity)

                        itemBinding.amountText.text = item.nutritionAmount
                        itemBinding.amountUnitText.text = item.nutritionAmountUnit
                        requireNotNull(activity).binding.foodRichInNutrition.addView(itemBinding.root)
                    }
                } else {
                    requireNotNull(activity).binding.layoutFoodRichInNutrition.isGone = true
                }

                if (type.excessItems.isNotEmpty()) {
                    requireNotNull(activity).binding.layoutFoodExcessInNutrition.isVisible = true
                    requireNotNull(activity).binding.foodExcessInNutritionTitle.text =
                        requireNotNull(activity).getString(
                            R.string.nutrition_detail_food_excess_in_nutrition_title_format,
                            requireNotNull(activity).getString(type.titleRes)
                        )

                    // Same rebuild rule as the rich-in section: clear, then add one row per excess
                    // item.
                    requireNotNull(activity).binding.foodExcessInNutrition.removeAllViews()
                    requireNotNull(activity).binding.foodExcessOverview.setText(type.excessText)
                    type.excessItems.forEach { item ->
                        val itemBinding = LayoutNutritionDetailExcessBinding.bind(
                            requireNotNull(activity).layoutInflater.inflate(
                                R.layout.layout_nutrition_detail_excess,
                                requireNotNull(activity).binding.foodExcessInNutrition,
                                false
                            )
                        )
                        itemBinding.thumbnailView.setImageResource(item.thumbnail)
                        itemBinding.nameView.setText(item.menuName)
                        requireNotNull(activity).binding.foodExcessInNutrition.addView(itemBinding.root)
                    }
                } else {
                    requireNotNull(activity).binding.layoutFoodExcessInNutrition.isGone = true
                }

                // Tips need both the flag and at least one tip; if either is missing the section
                // is hidden.
                if (type.hasTips && type.tips.isNotEmpty()) {
                    requireNotNull(activity).binding.layoutIntakeTips.isVisible = true
                    requireNotNull(activity).binding.intakeTipsTitle.setText(type.tipsTitle)
                    requireNotNull(activity).binding.intakeTips.removeAllViews()

                    type.tips.forEach { tip ->
                        val itemBinding = LayoutNutritionDetailTipsBinding.bind(
                            requireNotNull(activity).layoutInflater.inflate(
                                R.layout.layout_nutrition_detail_tips,
                                requireNotNull(activity).binding.intakeTips,
                                false
                            )
                        )
                        itemBinding.indexText.text = tip.index
                        itemBinding.titleText.text = tip.title
                        itemBinding.contentText.text = tip.content
                        requireNotNull(activity).binding.intakeTips.addView(itemBinding.root)
                    }
                } else {
                    requireNotNull(activity).binding.layoutIntakeTips.isGone = true
                }
            }
        }
    }

    /**
     * Replaces the loading spinner with the ranked menu list; a null list changes nothing on
     * screen.
     */
    class RankingListBinder(private val activity: NutritionDetailActivity) :
        (List<NutritionRankingMenuItem>?) -> Unit {
        override operator fun invoke(state: List<NutritionRankingMenuItem>?) {
            state?.let { items ->
                requireNotNull(activity).binding.rankingLoading.isGone = true
                requireNotNull(activity).binding.ranking.isVisible = true

                // Clearing first keeps one row per item when a new list arrives.
                requireNotNull(activity).binding.ranking.removeAllViews()

                items.forEachIndexed { index, item ->
                    val itemBinding = NutrientRowBinding.bind(
                        requireNotNull(activity).layoutInflater.inflate(
                            R.layout.layout_nutrition_detail_ranking,
                            requireNotNull(activity).binding.ranking,
                            false
                        ).also(requireNotNull(activity).binding.ranking::addView)
                    )
                    // Ranks are 1-based, so the item at index 0 shows "1".
                    itemBinding.indexText.text = (index + 1).toString()
                    itemBinding.titleText.text = item.name
                    // Amount and unit are joined as plain strings, so "35" and "g" give "35g".
                    itemBinding.unitAmountText.text = item.intakeAmount + item.intakeUnit
                    itemBinding.amountText.text = item.goalAmount + item.goalUnit

                    itemBinding.root.setOnClickListener {
                        val intent = MealNutritionActivity.createMenuIntent(
                            requireNotNull(activity),
                            requireNotNull(activity).viewModel.date,
                            null,
                            Array(item.each?.size ?: 0) { index ->
                                item.each?.get(index)?.authcode.orEmpty()
                            },
                            requireNotNull(activity).viewModel.isShowDetails()
                        )
                        requireNotNull(activity).startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * While loading, shows the spinner and hides the list; when loading ends only the spinner is
     * hidden, and the list shows again once RankingListBinder receives items.
     */
    class RankingLoadingBinder(private val activity: NutritionDetailActivity) :
        (Boolean) -> Unit {
        override operator fun invoke(state: Boolean) {
            requireNotNull(activity).binding.rankingLoading.isVisible = state

            if (state) {
                requireNotNull(activity).binding.ranking.isGone = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The adapter must be set before NutritionDetailBinder runs, because that binder casts it
        // to NutritionDescriptionPagerAdapter.
        binding.nutritionDescriptionView.adapter = NutritionDescriptionPagerAdapter()
        binding.nutritionDescriptionView.registerOnPageChangeCallback(PageChangeListener(this))

        // A tapped dot drives the pager here, and PageChangeListener checks the dots back from
        // the pager.
        binding.nutritionDescriptionIndicator2.setOnClickListener {
            binding.nutritionDescriptionView.currentItem = 1
        }

        binding.nutritionDescriptionIndicator1.setOnClickListener {
            binding.nutritionDescriptionView.currentItem = 0
        }

        // LinkMovementMethod lets the ClickableSpan in this TextView receive taps.
        binding.surveyLink.movementMethod = LinkMovementMethod.getInstance()
        binding.surveyLink.text = SpannableString(getString(R.string.nutrition_detail_intake_survey_text))
            .apply {
                // The span covers the whole text, so a tap anywhere on it opens the survey.
                setSpan(
                    IntakeSurveySpan(this@NutritionDetailActivity),
                    0,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

        // Each stream gets its own binder, and each binder redraws only its part of the screen
        // when a value is published.
        viewModel.ranking.observe(this, NutritionStatusBinder(this))
        viewModel.nutrientDetail.observe(this, NutritionDetailBinder(this))
        viewModel.loading.observe(this, RankingLoadingBinder(this))
        viewModel.adviceList.observe(this, RankingListBinder(this))

        // Only first creation configures the ViewModel from the intent; on recreation the
        // ViewModel from viewModels() keeps its state and is not configured again.
        if (savedInstanceState == null) {
            // Missing extras fall back to empty strings and false; an intake extra that is absent
            // or not a NutritionalValue becomes null.
            viewModel.configure(
                intent.getStringExtra(KEY_YYYYMMDD).orEmpty(),
                intent.getBooleanExtra(KEY_SHOW_DETAILS, false),
                intent.getSerializableExtra(KEY_INTAKE) as? NutritionalValue,
                intent.getBooleanExtra(KEY_HAS_GOAL, false),
                intent.getBooleanExtra(KEY_EACH_MODE, false),
                intent.getStringExtra(KEY_RANGE_TITLE).orEmpty(),
                intent.getStringExtra(KEY_RANGE_TITLE).orEmpty(),
            )
            // getStringExtra returns null when the nutrient id extra is missing, and that null is
            // passed on as is.
            viewModel.selectNutrient(intent.getStringExtra(KEY_NUTRIENT_ID))
        }
    }

    companion object {
        private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"
        private const val KEY_SHOW_DETAILS = "KEY_SHOW_DETAILS"
        private const val KEY_NUTRIENT_ID = "KEY_NUTRIENT_ID"
        private const val KEY_INTAKE = "KEY_INTAKE"
        private const val KEY_HAS_GOAL = "KEY_HAS_GOAL"
        private const val KEY_RANGE_TITLE = "KEY_RANGE_TITLE"
        private const val KEY_EACH_MODE = "KEY_EACH_MODE"

        /**
         * Builds the intent that onCreate reads; each parameter goes under its own key, and
         * intakeInfo may be null.
         */
        fun createIntent(
            context: Context,
            yyyymmdd: String,
            showDetails: Boolean,
            nutrientId: String,
            intakeInfo: NutritionalValue?,
            hasGoal: Boolean,
            rangeTitle: String,
            isEachMode: Boolean,
        ): Intent = Intent(context, NutritionDetailActivity::class.java).apply {
            putExtra(KEY_YYYYMMDD, yyyymmdd)
            putExtra(KEY_SHOW_DETAILS, showDetails)
            putExtra(KEY_NUTRIENT_ID, nutrientId)
            putExtra(KEY_INTAKE, intakeInfo)
            putExtra(KEY_HAS_GOAL, hasGoal)
            putExtra(KEY_RANGE_TITLE, rangeTitle)
            putExtra(KEY_EACH_MODE, isEachMode)
        }
    }
}
