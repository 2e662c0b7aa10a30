/*
 * Shows a static sample of the premium advice screen. It tints the breakfast, lunch and dinner
 * icons by whether each meal has a record or a planned meal, and marks planned meals with a dot.
 * Callers build the launch intent through one of two factories; both pass six boolean extras via
 * buildIntent, and onCreate reads them back. Every tappable area goes through
 * trackAndOpenPurchase, which logs which area was tapped, opens the purchase screen and closes
 * this one.
 */
package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import app.billing3.ScreenEntryPoint
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.di.AppContainer
import app.meal2.MealTime
import app.preferences.Prefs
import app.ui.binding.PremiumAdviceSampleBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class PremiumAdviceSampleActivity : BaseDrawerActivity() {
    companion object {
        /**
         * A null dailyRecord makes every flag false, so all icons show the off color and no plan
         * dots appear. Recorded and planned flags are computed separately for each meal, so both
         * can be true for the same meal.
         */
        fun createIntent(activity: Activity, dailyRecord: DailyRecord?): Intent {
            val breakfast = dailyRecord?.hasMealRecord(RecordCategory.Breakfast) ?: false
            val lunch = dailyRecord?.hasMealRecord(RecordCategory.Lunch) ?: false
            val dinner = dailyRecord?.hasMealRecord(RecordCategory.Dinner) ?: false
            val breakfastPlan = dailyRecord?.hasPlanMeal(RecordCategory.Breakfast) ?: false
            val lunchPlan = dailyRecord?.hasPlanMeal(RecordCategory.Lunch) ?: false
            val dinnerPlan = dailyRecord?.hasPlanMeal(RecordCategory.Dinner) ?: false
            return buildIntent(
                activity,
                breakfast,
                lunch,
                dinner,
                breakfastPlan,
                lunchPlan,
                dinnerPlan
            )
        }

        fun createIntentForMealTime(
            activity: Activity,
            mealTime: MealTime,
            isForPlan: Boolean
        ): Intent {
            // Sets at most one of the six flags: the meal that matches mealTime, in its plan or
            // recorded form. For example, Lunch with isForPlan true sets only lunchPlan, and a
            // mealTime other than these three sets none.
            val breakfast = (mealTime == MealTime.Breakfast && !isForPlan)
            val lunch = (mealTime == MealTime.Lunch && !isForPlan)
            val dinner = (mealTime == MealTime.Dinner && !isForPlan)
            val breakfastPlan = (mealTime == MealTime.Breakfast && isForPlan)
            val lunchPlan = (mealTime == MealTime.Lunch && isForPlan)
            val dinnerPlan = (mealTime == MealTime.Dinner && isForPlan)
            return buildIntent(
                activity,
                breakfast,
                lunch,
                dinner,
                breakfastPlan,
                lunchPlan,
                dinnerPlan
            )
        }

        private fun buildIntent(
            activity: Activity,
            breakfast: Boolean,
            lunch: Boolean,
            dinner: Boolean,
            breakfastPlan: Boolean,
            lunchPlan: Boolean,
            dinnerPlan: Boolean
        ): Intent {
            // The extra keys here must match the getBooleanExtra keys in onCreate, which default
            // to false when a key is absent.
            val intent = Intent(activity, PremiumAdviceSampleActivity::class.java)
            intent.putExtra("breakfast", breakfast)
            intent.putExtra("lunch", lunch)
            intent.putExtra("dinner", dinner)
            intent.putExtra("breakfast_plan", breakfastPlan)
            intent.putExtra("lunch_plan", lunchPlan)
            intent.putExtra("dinner_plan", dinnerPlan)
            return intent
        }
    }

    private lateinit var binding: PremiumAdviceSampleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PremiumAdviceSampleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbarWithMode(binding.toolbar, getString(R.string.advice), NavigationMode.Back)
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.TrackedEvent("pv_premium_advice_sample"))

        val extraBreakfast = intent.getBooleanExtra("breakfast", false)
        val extraLunch = intent.getBooleanExtra("lunch", false)
        val extraDinner = intent.getBooleanExtra("dinner", false)
        val extraBreakfastPlan = intent.getBooleanExtra("breakfast_plan", false)
        val extraLunchPlan = intent.getBooleanExtra("lunch_plan", false)
        val extraDinnerPlan = intent.getBooleanExtra("dinner_plan", false)

        // An icon is on when its meal is either recorded or planned. For example, lunch true and
        // lunchPlan false gives an on lunch icon with its plan dot hidden.
        binding.iconBreakFast.setColorFilter(
            getMealColor(extraBreakfast || extraBreakfastPlan),
            PorterDuff.Mode.SRC_IN
        )
        binding.iconLunch.setColorFilter(
            getMealColor(extraLunch || extraLunchPlan),
            PorterDuff.Mode.SRC_IN
        )
        binding.iconDinner.setColorFilter(
            getMealColor(extraDinner || extraDinnerPlan),
            PorterDuff.Mode.SRC_IN
        )
        // Plan dots depend only on the plan flags, which lets the screen tell a planned meal from
        // a recorded one, since both use the same on color.
        binding.planDotBreakFast.visibility = if (extraBreakfastPlan) View.VISIBLE else View.GONE
        binding.planDotLunch.visibility = if (extraLunchPlan) View.VISIBLE else View.GONE
        binding.planDotDinner.visibility = if (extraDinnerPlan) View.VISIBLE else View.GONE

        // Fills the caption format with the nickname stored in Prefs.
        binding.charaMessage.text = String.format(
            getString(R.string.premium_advice_sample_caption_format),
            Prefs.getString("nickname")
        )
        binding.bottomButton.setOnSafeClickListener(::onBottomButtonClick)
        binding.advice.setOnSafeClickListener(::onAdviceClick)
        binding.nutrition.setOnSafeClickListener(::onNutritionClick)
        binding.balance.setOnSafeClickListener(::onBalanceClick)
        binding.recommended.setOnSafeClickListener(::onRecommendedClick)
    }

    /**
     * Picks between the two meal record colors used for the icon tints above.
     */
    private fun getMealColor(on: Boolean): Int {
        return if (on) {
            getColor(R.color.meal_record_on)
        } else {
            getColor(R.color.meal_record_off)
        }
    }

    /**
     * Each handler only supplies the label that identifies which area was tapped in the analytics
     * event.
     */
    private fun onBottomButtonClick(view: View) = trackAndOpenPurchase("bottom_button")

    private fun onAdviceClick(view: View) = trackAndOpenPurchase("advice_text")

    private fun onNutritionClick(view: View) = trackAndOpenPurchase("nutrition_graph")

    private fun onBalanceClick(view: View) = trackAndOpenPurchase("meal_balance")

    private fun onRecommendedClick(view: View) = trackAndOpenPurchase("recommended_ingredients")

    private fun trackAndOpenPurchase(label: String) {
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.TapAdvicePremiumRegistrationButtonEvent(label))
        startActivity(
            BillingPurchaseActivity.createIntent(
                this,
                ScreenEntryPoint.AdviceForCurrentLevel
            )
        )
        // Finishing here removes the sample screen, so leaving the purchase screen does not return
        // to it.
        finish()
    }
}
