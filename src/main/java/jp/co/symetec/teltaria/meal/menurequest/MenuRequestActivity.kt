/*
 * Hosts a multi-step menu request flow whose state lives in the view model. Launch extras seed the
 * menu through updater functions, then the activity only reacts to view model output. The screen
 * stream swaps in one fragment per step, the completed event opens a confirm dialog, and the
 * result event sets the activity result and finishes. Callers build the launch intent with
 * createIntent and read the outcome with parseResult.
 */
package jp.co.symetec.teltaria.meal.menurequest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE
import app.mealsearch.MealSearch as MealRecord
import app.mealsearch.MealSearchTypeCode as MealRecordType
import app.mealsearch.createMealSearchTypeCode
import com.evrerix.teltaria.ui.views.common.BackPressAttacher
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel.MenuRequestResult as ActivityControlEvent
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel.RequestScreen as Step
import app.menudialog.MenuRequestDialog
import foodname.FoodNameFragment
import jp.co.symetec.teltaria.BaseDrawerActivity
import app.nutrition2.NutritionDetailFragment
import quantity.QuantityFragment
import takepictures.TakePicturesFragment
import app.livedata.EventObserver
import app.ui.binding.MenuActivityBinding
import food.JanCode
import food2.BrandName
import food2.FoodName
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.extension.setupToolbar
import java.io.Serializable

class MenuRequestActivity :
    AppCompatActivity(),
    MenuRequestDialog.ResultListener {

    /**
     * The provider object is itself a function, so lazy calls it once on first access and keeps
     * that attacher.
     */
    private val commonDelegate: BackPressAttacher by lazy(CommonDelegateProvider)
    /**
     * The factory provider is called to create the view model, so the view model is built by
     * MenuRequestActivityViewModel.ViewModelFactory.
     */
    private val viewModel: MenuRequestActivityViewModel by viewModels(
        factoryProducer = ViewModelFactoryProvider
    )
    private lateinit var binding: MenuActivityBinding

    override fun onMenuAction(
        fragment: DialogFragment,
        callbackAction: MenuRequestDialog.ButtonChoice
    ) {
        // Choices from any other dialog fragment are ignored.
        if (fragment !is MenuRequestDialog) return
        when (callbackAction) {
            // Every choice other than Positive, including ones added later, falls through to
            // onContributeClick.
            MenuRequestDialog.ButtonChoice.Positive -> viewModel.addMyItemPositive()
            else -> viewModel.onContributeClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses go to the view model, which decides whether to step back or emit a result
        // event that finishes the activity.
        commonDelegate.attachBackPress(this) {
            viewModel.onBackPressed()
        }
        binding = MenuActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(
            toolbar = binding.toolbar,
            mode = BaseDrawerActivity.NavigationMode.Back
        )

        // Observe
        observeApiErrors(viewModel.error)
        observeFragmentVisibility(viewModel.loading) { supportFragmentManager }

        (intent.getSerializableExtra(INTENT_LAUNCH_KEY_MEAL_RECORD_TYPE) as? MealRecordType).let {
            viewModel.inputMethod = it
        }

        // Only extras that are present update the menu, applied in the order JAN code, food name,
        // brand name.
        intent.getStringExtra(INTENT_LAUNCH_KEY_JAN_CODE)?.let {
            viewModel.updateMenu(JanCodeUpdater(it))
        }
        intent.getStringExtra(INTENT_LAUNCH_KEY_FOOD_NAME)?.let {
            viewModel.updateMenu(FoodNameUpdater(it))
        }
        intent.getStringExtra(INTENT_LAUNCH_KEY_BRAND_NAME)?.let {
            viewModel.updateMenu(BrandNameUpdater(it))
        }

        viewModel.screen.observe(this) { step ->
            showStep(step)
        }
        viewModel.completed.observe(this, EventObserver {
            showConfirmDialog()
        })
        viewModel.result.observe(
            this,
            EventObserver { activityControlEvent ->
                when (activityControlEvent) {
                    // Both events return a result, but isContributed is true only for Contributed.
                    ActivityControlEvent.LogExistFood,
                    ActivityControlEvent.Contributed -> {
                        // If the selected code is null or empty, this records RESULT_CANCELED
                        // instead of the built result.
                        finishWithResult(
                            activity = this,
                            result = MenuRequestResult(
                                janCodeString = viewModel.currentSource?.code,
                                mealSearchType = viewModel.inputMethod,
                                foodCode = viewModel.selectedCode?.code,
                                isContributed = activityControlEvent == ActivityControlEvent.Contributed
                            )
                        )
                        finish()
                    }

                    ActivityControlEvent.Cancel -> {
                        // A null result always records RESULT_CANCELED.
                        finishWithResult(activity = this, result = null)
                        finish()
                    }

                    ActivityControlEvent.FoodImageProvisionFinish -> {
                        // No data intent is attached, so parseResult in the caller returns null
                        // for this outcome.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * A null or unlisted step leaves the current fragment in place.
     */
    private fun showStep(step: Step?) {
        val fragment = when (step) {
            Step.TakePictures -> TakePicturesFragment()
            Step.FoodName -> FoodNameFragment()
            Step.NutritionDetail -> NutritionDetailFragment()
            Step.Quantity -> QuantityFragment()
            else -> return
        }
        val fragmentTransactionManager = supportFragmentManager
        // For example, a quantity step gets the tag "fragment_tag_" followed by the canonical name
        // of QuantityFragment.
        val fragmentTag = FRAGMENT_TAG_PREFIX + fragment::class.java.canonicalName
        // The step's fragment is already shown
        if (fragmentTransactionManager.findFragmentByTag(fragmentTag) != null) return
        fragmentTransactionManager.beginTransaction().apply {
            setReorderingAllowed(true)
            setTransition(TRANSIT_FRAGMENT_FADE)
            // replace keeps one step fragment in the container, and no back stack entry is added,
            // so back navigation goes through the view model.
            replace(binding.contentContainer.id, fragment, fragmentTag)
            commit()
        }
    }

    /**
     * The tag reuses the prefix scheme, so it cannot collide with a step fragment's tag.
     */
    private fun showConfirmDialog() {
        return MenuRequestDialog.newInstance().show(
            supportFragmentManager,
            FRAGMENT_TAG_PREFIX + MenuRequestDialog::class.java.canonicalName
        )
    }

    companion object {
        private const val FRAGMENT_TAG_PREFIX = "fragment_tag_"
        const val INTENT_RESULT_KEY_RESULT = "INTENT_RESULT_KEY_RESULT"
        const val INTENT_LAUNCH_KEY_JAN_CODE = "INTENT_LAUNCH_KEY_JAN_CODE"
        const val INTENT_LAUNCH_KEY_FOOD_NAME = "INTENT_LAUNCH_KEY_FOOD_NAME"
        const val INTENT_LAUNCH_KEY_BRAND_NAME = "INTENT_LAUNCH_KEY_BRAND_NAME"
        const val INTENT_LAUNCH_KEY_MEAL_RECORD_TYPE = "INTENT_LAUNCH_KEY_MEAL_RECORD_TYPE"
        /**
         * Returns null when there is no data or the result is RESULT_CANCELED, and also when the
         * extra is missing or has another type.
         */
        fun parseResult(resultCode: Int, data: Intent?): MenuRequestResult? {
            when {
                data == null -> return null
                resultCode == Activity.RESULT_CANCELED -> return null
            }
            return data.getSerializableExtra(INTENT_RESULT_KEY_RESULT) as? MenuRequestResult
        }

        /**
         * Null arguments become null extras, and onCreate's getStringExtra calls then return null
         * and skip those updates.
         */
        fun createIntent(
            context: Context,
            janCode: JanCode?,
            foodName: FoodName?,
            brandName: BrandName?,
            mealRecordType: MealRecordType?
        ): Intent {
            return Intent(context, MenuRequestActivity::class.java).apply {
                putExtra(INTENT_LAUNCH_KEY_JAN_CODE, janCode?.code)
                putExtra(INTENT_LAUNCH_KEY_FOOD_NAME, foodName?.name)
                putExtra(INTENT_LAUNCH_KEY_BRAND_NAME, brandName?.name)
                putExtra(INTENT_LAUNCH_KEY_MEAL_RECORD_TYPE, mealRecordType)
            }
        }

        fun finishWithResult(activity: Activity, result: MenuRequestResult?) {
            val dataIntent = Intent()
            // For example, result null gives result?.foodCode null, so isNullOrEmpty is true and
            // an empty intent is returned as canceled.
            if (result?.foodCode.isNullOrEmpty()) {
                return activity.setResult(Activity.RESULT_CANCELED, dataIntent)
            }
            dataIntent.putExtra(INTENT_RESULT_KEY_RESULT, result)
            activity.setResult(Activity.RESULT_OK, dataIntent)
        }

        /**
         * This is Serializable so it can travel as an intent extra, and the JAN code is kept as a
         * string and parsed again on each read of janCode.
         */
        data class MenuRequestResult(
            private val janCodeString: String?,
            val mealSearchType: MealRecordType?,
            val foodCode: String?,
            val isContributed: Boolean,
        ) : Serializable {
            val janCode: JanCode?
                get() = janCodeString?.let { JanCode.parse(it) }

            /**
             * Pairs the input method with the selected food code, and returns whatever
             * createMealSearchTypeCode gives, which may be null.
             */
            fun toMealRecord(): MealRecord? {
                return createMealSearchTypeCode(
                    type = mealSearchType,
                    code = foodCode
                )
            }
        }
    }
}
