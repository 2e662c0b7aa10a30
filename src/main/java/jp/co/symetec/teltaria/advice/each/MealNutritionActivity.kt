/*
 * Shows a nutrition analysis screen for one day's meal or for a set of menu codes. onCreate
 * restores the mode, date string, MealTime, codes and showAll flag into AdviceEachViewModel,
 * taking them from the launch intent or the saved bundle. It then builds a
 * NutritionGraphPresenter, subscribes to the view model's LiveData and starts loadByMode. Each
 * nutrition value goes to render, which either hides the graph and lists the nutrients or hands
 * the course to the presenter; the presenter pulls its rows back through currentItems.
 * onSaveInstanceState writes the same five keys that onCreate reads, and the companion builders
 * produce intents for the two modes.
 */
package jp.co.symetec.teltaria.advice.each

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import advice.AdviceContainer
import advice.AdviceMode
import advice.CourseAdvice
import app.ui.binding.AdviceEachActivityBinding
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.advice.AdviceViewBuilder
import jp.co.symetec.teltaria.advice.NutritionGraphPresenter
import jp.co.symetec.teltaria.billing.setupBillingView
import jp.co.symetec.teltaria.billing.showBillingScreen
import app.meal2.MealTime
import app.meal.ui.MealNutritionUiModel
import app.nutrition.graph.NutritionGraphProperty
import planner.state.PlanState
import app.subscription.PlanTier
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 食事の栄養分析画面（MealNutritionActivity）。
 */
class MealNutritionActivity : BaseDrawerActivity() {

    private val viewModel: AdviceEachViewModel by viewModels { AdviceEachViewModel.AdviceEachViewModelFactory() }

    private var _binding: AdviceEachActivityBinding? = null
    /**
     * Valid only after onCreate inflates the layout; reading it earlier throws.
     */
    private val binding: AdviceEachActivityBinding get() = _binding!!
    private var presenter: NutritionGraphPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = AdviceEachActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showBillingScreen("nutrition_graph")

        // A fresh launch reads the intent extras and a recreation reads the bundle. A missing mode
        // or date fails here, a missing MealTime or codes leaves null, and a missing flag gives
        // false.
        if (savedInstanceState == null) {
            viewModel.mode = intent.getSerializableExtra(KEY_MODE) as AdviceMode
            viewModel.yyyymmdd = intent.getStringExtra(KEY_YYYYMMDD)!!
            viewModel.profile = intent.getSerializableExtra(KEY_MEAL_TIME) as? MealTime

            viewModel.menuName = (intent.getStringArrayExtra(KEY_CODES) as? Array<String>)
            viewModel.showAll = intent.getBooleanExtra(KEY_IS_INCLUDED_PLAN, false)
        } else {
            viewModel.mode = savedInstanceState.getSerializable(KEY_MODE) as AdviceMode
            viewModel.yyyymmdd = savedInstanceState.getString(KEY_YYYYMMDD)!!
            viewModel.profile = savedInstanceState.getSerializable(KEY_MEAL_TIME) as? MealTime

            viewModel.menuName = (savedInstanceState.getStringArray(KEY_CODES) as? Array<String>)
            viewModel.showAll = savedInstanceState.getBoolean(KEY_IS_INCLUDED_PLAN, false)
        }

        // Only the Trial tier shows the premium promotion; other tiers keep the layout's default
        // visibility.
        if (appContainer.systemFlags.get().planTier == PlanTier.Trial) {
            binding.adviceEachPremiumPr.visibility = View.VISIBLE
        }

        val uiModel = MealNutritionUiModel(
            mode = viewModel.mode,
            mealTime = viewModel.profile,
        )

        setupToolbarWithMode(binding.tb, uiModel.getTitle(this), BaseDrawerActivity.NavigationMode.Back)
        // The presenter holds weak references to this activity and the graph binding. It calls
        // back into currentItems with its detail flag whenever it needs rows, and plan state is
        // enabled only in Menu mode.
        presenter = NutritionGraphPresenter(
            activity = WeakReference(this),
            bindingRef = WeakReference(binding.nutrientGraphBinding),
            loadItems = { currentItems(it) },
            planState = PlanState(enabled = viewModel.mode == AdviceMode.Menu),
            null,
        )
        presenter!!.setup()

        observeFragmentVisibility(viewModel.isLoading) { supportFragmentManager }
        observeApiErrors(viewModel.result)
        viewModel.nutrition.observe(this) { render(it) }

        viewModel.loadByMode()
    }

    private fun render(container: AdviceContainer) {
        // A SimpleCourse gets no graph: the graph binding is hidden and the plain nutrient list is
        // shown. Any other course becomes the presenter's phase, and its nutrients are refreshed.
        val courseAdvice = container.getAdviceCourse().toCourse()
        val uiModel = MealNutritionUiModel(container, viewModel.mode, viewModel.profile)
        title = uiModel.getTitle(this)
        presenter!!.setTabBarVisible(uiModel.hasNutritionData())
        presenter!!.setTabTitle(uiModel.getAdviceText(this))
        if (courseAdvice is CourseAdvice.SimpleCourse) {
            presenter!!.bindingRef.get()!!.root.visibility = View.GONE
            binding.cvNutrientListParent.visibility = View.VISIBLE
            renderNutrientList()
        } else {
            presenter!!.graphSpec.phase = courseAdvice
            presenter!!.refresh(false, courseAdvice.nutrients)
        }
    }

    private fun renderNutrientList() {
        // Clearing before adding keeps repeated renders from duplicating rows; this list always
        // uses the non-detailed values.
        binding.llNutrientList.removeAllViews()
        AdviceViewBuilder.addFoodItems(binding.llNutrientList, currentItems(false))
    }

    private fun currentItems(isDetailled: Boolean): List<NutritionGraphProperty>? {
        // With no loaded nutrition, an empty list is returned. A SimpleCourse or isDetailled false
        // gives getValues, only a detailed request on another course gives getValuesEach, and
        // either result may be null.
        val nutrition = viewModel.nutrition.value ?: return ArrayList()
        return if (nutrition.getAdviceCourse().toCourse() is CourseAdvice.SimpleCourse || !isDetailled) {
            nutrition.getNutritionalValue()?.getValues()
        } else {
            nutrition.getNutritionalValue()?.getValuesEach()
        }
    }

    override fun onFailure(code: Int, result: String) {
        // The error body is parsed as JSON with a message field; if parsing fails, the trace is
        // printed and no alert is shown.
        try {
            showAlert(null, JSONObject(result).getString("message"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Only request code 19 with RESULT_OK reloads the data; every other result is ignored.
            19 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.loadByMode()
                }
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the billing view setup when the binding has not been created.
        if (_binding == null) {
            return
        }
        binding.premiumExpiredAlert.setupBillingView(
            screen = "nutrition_graph",
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_MODE, viewModel.mode)
        outState.putString(KEY_YYYYMMDD, viewModel.yyyymmdd)
        outState.putSerializable(KEY_MEAL_TIME, viewModel.profile)
        outState.putStringArray(KEY_CODES, viewModel.menuName)
        outState.putBoolean(KEY_IS_INCLUDED_PLAN, viewModel.showAll)
    }

    companion object {
        private const val KEY_MODE = "KEY_MODE"
        private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"
        private const val KEY_MEAL_TIME = "KEY_MEAL_TIME"
        private const val KEY_CODES = "KEY_CODES"
        private const val KEY_IS_INCLUDED_PLAN = "KEY_IS_INCLUDED_PLAN"

        /**
         * AdviceEach intents carry no codes or showAll flag, so onCreate reads null and false for
         * them.
         */
        fun createAdviceEachIntent(
            context: Context,
            yyyymmdd: String,
            mealTime: MealTime,
        ): Intent = Intent(context, MealNutritionActivity::class.java).apply {
            putExtra(KEY_MODE, AdviceMode.AdviceEach)
            putExtra(KEY_YYYYMMDD, yyyymmdd)
            putExtra(KEY_MEAL_TIME, mealTime)
        }

        fun createMenuIntent(
            context: Context,
            yyyymmdd: String,
            mealTime: MealTime?,
            codes: Array<String>,
            showAll: Boolean,
        ): Intent = Intent(context, MealNutritionActivity::class.java).apply {
            putExtra(KEY_MODE, AdviceMode.Menu)
            putExtra(KEY_YYYYMMDD, yyyymmdd)
            putExtra(KEY_MEAL_TIME, mealTime)
            putExtra(KEY_CODES, codes)
            putExtra(KEY_IS_INCLUDED_PLAN, showAll)
        }
    }
}
