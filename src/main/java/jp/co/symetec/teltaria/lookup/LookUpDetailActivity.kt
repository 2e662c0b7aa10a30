/*
 * Shows one looked-up food's details and nutrient bar graphs, and lets the user record that food
 * to a meal. The four launch-intent extras go into the view model on first launch, or come from
 * the saved bundle after recreation, under the same keys written in onSaveInstanceState. Both the
 * nutrientPercentage observer and every global layout pass call renderFoodData, which draws only
 * once data and a new non-zero root width exist. Tapping add opens a meal picker; the chosen meal
 * goes to recordAddFood, and recordSuccess then shows a toast, returns RESULT_OK with a reload
 * flag and finishes.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.advice.BarGraphBinder
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.livedata.EventObserver
import app.ui.binding.AdviceGraphItemBinding
import app.ui.binding.LookUpDetailBinding
import app.ui.setOnSafeClickListener
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import lookup.ui.LookUpDetailUiModel
import lookup.ui.LookUpDialogFragment
import lookup.ui.LookUpDetailNutrientGraphItemUiModel

class LookUpDetailActivity : BaseDrawerActivity() {
    private val viewModel: LookUpDetailViewModel by viewModels { LookUpDetailViewModel.LookUpDetailViewModelFactory() }

    private lateinit var binding: LookUpDetailBinding

    /**
     * Root width at the last completed render; starting at 0 lets the first measured layout draw,
     * while a pass at 1080 after a render at 1080 is skipped.
     */
    private var lastRootWidth = 0

    companion object Companion {
        /**
         * Builds the launch intent; type and tag may be null, and onCreate later reads a missing
         * type as an empty string and a missing tag as null.
         */
        fun createIntent(
            activity: Activity,
            yyyymmdd: String,
            id: String,
            type: String?,
            tag: String? = null,
        ) = Intent(activity, LookUpDetailActivity::class.java).apply {
            putExtra(KEY_YYYYMMDD, yyyymmdd)
            putExtra(KEY_ID, id)
            putExtra(KEY_TYPE, type)
            putExtra(KEY_TAG, tag)
        }

        private const val KEY_ID = "KEY_ID"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"
        private const val KEY_TAG = "KEY_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LookUpDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeFragmentVisibility(viewModel.loading) { supportFragmentManager }
        observeApiErrors(viewModel.error)

        setupToolbarWithMode(binding.toolbar, null, BaseDrawerActivity.NavigationMode.Back)

        // A null bundle means first creation, so values come from the intent; otherwise they come
        // from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            viewModel.foodName = intent.getStringExtra(KEY_ID).orEmpty()
            viewModel.foodAmount = intent.getStringExtra(KEY_TYPE).orEmpty()
            viewModel.foodUnit = intent.getStringExtra(KEY_YYYYMMDD).orEmpty()
            viewModel.foodCode = intent.getStringExtra(KEY_TAG)
        } else {
            viewModel.foodName = savedInstanceState.getString(KEY_ID).orEmpty()
            viewModel.foodAmount = savedInstanceState.getString(KEY_TYPE).orEmpty()
            viewModel.foodUnit = savedInstanceState.getString(KEY_YYYYMMDD).orEmpty()
            viewModel.foodCode = savedInstanceState.getString(KEY_TAG)
        }

        // The page-view event is sent again on every creation, including recreation from saved
        // state.
        appContainer.userEventLog.get().track(AnalyticsEvent.PvLookUpFoodDetailEvent(viewModel.foodCode))

        // The fetch starts before observers attach; LiveData still hands the latest value to the
        // observer once it is registered.
        viewModel.fetchNutrientPercentage()
        viewModel.nutrientPercentage.observe(this) { renderFoodData() }
        viewModel.recordSuccess.observe(this, EventObserver {
            Toast.makeText(this@LookUpDetailActivity, getString(R.string.lookUpAddFoodCompleteText), Toast.LENGTH_SHORT).show()

            // The RESULT_ID_SHOULD_RELOAD extra tells the launching screen to reload after a food
            // is recorded.
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("RESULT_ID_SHOULD_RELOAD", true) })

            finish()
        })
        // Rendering needs the measured width, so layout passes also trigger it; the width guard
        // stops repeated passes from rebuilding the graph rows.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener { renderFoodData() }
        binding.help.setOnSafeClickListener {
            appContainer.userEventLog.get()
                .track(AnalyticsEvent.TrackedEvent("tap_per_for_intake_goal_help"))
            LookUpDialogFragment().show(supportFragmentManager, LookUpDialogFragment::class.java.fragmentTag())
        }
        binding.addFood.setOnSafeClickListener {
            appContainer.userEventLog.get().track(AnalyticsEvent.TapRecordLookUpFoodEvent(viewModel.foodName, viewModel.foodAmount))

            val dialog = MealTimeFragment.newInstance(viewModel.foodUnit)
            dialog.show(supportFragmentManager, MealTimeFragment::class.java.fragmentTag())
            // The picked meal reaches the view model only after the dialog is dismissed; success
            // is then handled by the recordSuccess observer.
            dialog.setOnMealSelectedListener {
                dialog.dismiss()
                viewModel.recordAddFood(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_ID, viewModel.foodName)
        outState.putString(KEY_TYPE, viewModel.foodAmount)
        outState.putString(KEY_YYYYMMDD, viewModel.foodUnit)
        outState.putString(KEY_TAG, viewModel.foodCode)
    }

    private fun renderFoodData() {
        // A layout or data callback can arrive before binding is assigned, so drawing is skipped
        // until then.
        if (!::binding.isInitialized) {
            return
        }
        // With no fetched data nothing is drawn; the nutrientPercentage observer calls again when
        // data arrives.
        val data = viewModel.nutrientPercentage.value ?: return
        // Render only once the root has a non-zero width that differs from the last rendered one
        if (binding.root.width == 0 || binding.root.width == lastRootWidth) {
            return
        }
        // Stored before drawing, so a layout pass during drawing at the same width returns early.
        lastRootWidth = binding.root.width

        // The UI model turns the raw food into display text, visibility flags and the four
        // nutrient value and unit pairs.
        val food = LookUpDetailUiModel(data.food)

        binding.run {
            brandName.text = food.name
            brandName.isVisible = food.hasName

            foodName.text = food.category

            portionGuideline.text = food.subtitle
            portionGuideline.isVisible = food.hasSubtitle
            portionGuidelineTitle.isVisible = food.hasSubtitle

            foodEnergyAmount.text = food.nutrient1Value
            foodEnergyUnit.text = food.nutrient1Unit

            foodProteinAmount.text = food.nutrient2Value
            foodProteinUnit.text = food.nutrient2Unit

            foodLipidAmount.text = food.nutrient3Value
            foodLipidUnit.text = food.nutrient3Unit

            foodCarbohydrateAmount.text = food.nutrient4Value
            foodCarbohydrateUnit.text = food.nutrient4Unit
        }

        val inflater = LayoutInflater.from(this)
        binding.nutrientGraphParent.removeAllViews()
        // Each call clears nutrientGraphParent, then attaches one new row per graph entry to it.
        data.nutrientGraph.forEach {
            val nutrientBinding = AdviceGraphItemBinding.inflate(
                inflater,
                binding.nutrientGraphParent,
                true
            )
            val nutrient = LookUpDetailNutrientGraphItemUiModel(it)

            nutrientBinding.label.text = nutrient.title
            nutrientBinding.intakeAbsAmount.text = nutrient.label
            // The sample amount view is hidden in every row this screen builds.
            nutrientBinding.intakeAbsAmountSample.visibility = View.GONE

            // Each row's bar graph is drawn into that row's own barGraphArea.
            BarGraphBinder(nutrient.graph, nutrientBinding.barGraphArea).refresh()
        }
    }
}
