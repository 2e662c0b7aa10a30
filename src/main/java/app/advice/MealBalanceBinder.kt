/*
 * Fills the meal-balance guide panel from the daily task in the screen state. bind2 shows or hides
 * the colored message and rebuilds the star rows of the five fixed food groups through
 * updateRatingRow and addRating. It then trims the rating list back to those five rows and appends
 * a bar-graph row, built with addEvaluationItem and BarGraphBinder, for each allowed sweets or
 * alcohol category whose data is available. Because the extra rows are removed before new ones are
 * added, bind2 can run again on the same binding without stacking rows. Finally it attaches the
 * help button listener.
 */
package app.advice

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.extension.toSpanned
import app.meal.MealBalanceRatingItem
import app.meal.SweetsAlcoholType
import app.nutrition.graph.MealBalanceBarGraphProperty
import app.nutrition.graph.fromMealBalance
import app.nutrition.graph.fromRatingWithColor
import app.overlay.scaleDp
import domain.StockLevel
import jp.co.symetec.teltaria.R
import app.ui.binding.InadequateItemBinding
import app.ui.binding.RatingBalanceBinding
import planner.state.TaskScreenState

class MealBalanceBinder(
    private val contentsSpec: TaskScreenState
) {

    private fun addRating(
        activity: Activity,
        layout: LinearLayout,
        item: MealBalanceRatingItem
    ) {
        // maxRate is truncated to a whole star count, so 5.0 becomes 5.
        val totalStarCount = item.maxRate!!.toDouble().toInt()
        // Each rate is split on the decimal point into whole and fractional text, so "3.5" gives
        // ["3", "5"]. A null rate gives an empty list.
        val intakeRate = item.intakeRate?.split("\\.".toRegex()) ?: listOf()
        val excessiveRate = item.excessiveRate?.split("\\.".toRegex()) ?: listOf()

        val layoutParameters = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Determine how many stars should be colored and how many are left over
        var filledCount = 0
        var hasFullStarBeenUsed = false
        // With intake "3.5" and five stars, positions 0 to 2 get full green stars, position 3 gets
        // a half star and position 4 gets an empty star. Every drawn position counts toward
        // filledCount, which later caps the red stars. When there is no intake rate, no green or
        // empty stars are drawn.
        for (i in 0 until totalStarCount) {
            if (intakeRate.getOrNull(0) == null) {
                continue
            }
            val starView = ImageView(activity)
            if (i < intakeRate[0].toInt()) {
                // Fully filled star
                starView.setImageResource(R.drawable.advice_star_green)
            } else if (intakeRate[1]?.isNotEmpty() == true && intakeRate[1] != "0" && !hasFullStarBeenUsed) {
                starView.setImageResource(R.drawable.advice_star_green_half)
                // This flag keeps the half star to a single one, placed at the first position past
                // the whole part.
                hasFullStarBeenUsed = true
            } else {
                starView.setImageResource(R.drawable.advice_star_empty)
            }
            layout.addView(starView, layoutParameters)
            ++filledCount
        }
        // Skipped when the excessive rate is absent or the string is exactly "0.0".
        if (excessiveRate.isNotEmpty() && item.excessiveRate != "0.0") {
            // Red stars for the excess, up to eight stars in total
            for (i in 0 until excessiveRate[0].toInt()) {
                val starView = ImageView(activity)
                starView.setImageResource(R.drawable.advice_star_red)
                layout.addView(starView, layoutParameters)
                ++filledCount
                // Eight is the cap across green and red stars together. For example, five intake
                // positions plus an excess of "4.0" draw only three red stars: filledCount goes 6,
                // 7, 8 and then stops.
                if (filledCount == 8) break
            }
            // A red half star follows when the excess has a non-zero fraction and the cap has not
            // been reached. It does not raise filledCount.
            if (excessiveRate[1] != "0" && filledCount < 8) {
                // Red half-star
                val starView = ImageView(activity)
                starView.setImageResource(R.drawable.advice_star_red_half)
                layout.addView(starView, layoutParameters)
            }
        }
    }

    /**
     * Adds an evaluation row with its icon, judgement and bar graph to the list.
     */
    private fun addEvaluationItem(
        views: ViewGroup,
        inflater: LayoutInflater,
        data: MealBalanceBarGraphProperty?,
        @DrawableRes icon: Int,
        judgement: StockLevel?,
        @StringRes label: Int
    ): InadequateItemBinding {
        // The row is inflated with no parent and is attached to views only at the end of this
        // method.
        val view = inflater.inflate(R.layout.view_advice_rating_item, null)
        val viewBinding = InadequateItemBinding.bind(view)
        viewBinding.itemImage.setImageResource(icon)
        viewBinding.label.setText(label)
        val imageId = adviceIconFor(judgement)
        viewBinding.inadequateImage.setImageResource(imageId)
        // The graph is drawn into ratingArea at once if the area already has a width, otherwise
        // after its first layout pass.
        BarGraphBinder(data, viewBinding.ratingArea).refresh()

        views.addView(viewBinding.root)
        // The binding is returned so callers can adjust the row further, as bind2 does with the
        // label text size.
        return viewBinding
    }

    private fun updateRatingRow(
        activity: Activity,
        itemBinding: InadequateItemBinding,
        item: MealBalanceRatingItem?,
        @DrawableRes icon: Int,
        @StringRes label: Int
    ) {
        // Old stars are cleared first so a rebind does not append to them. A missing or
        // unavailable item leaves the row with no stars and with its previous icon and label.
        itemBinding.ratingArea.removeAllViews()

        val presentItem = item?.takeIf { it.isAvailable } ?: return

        with(itemBinding) {
            itemImage.setImageResource(icon)
            this.label.setText(label)
            val iconId = adviceIconFor(presentItem.inadequate)
            inadequateImage.setImageResource(iconId)

            addRating(activity, ratingArea, presentItem)
        }
    }

    /**
     * The method returns early and leaves the panel untouched when there is no daily task or no
     * meal balance guide.
     */
    fun bind2(activity: Activity, binding: RatingBalanceBinding, onClickListener: View.OnClickListener): Unit {

        val allContent = contentsSpec.dailyTask ?: return
        val balanceGuide = allContent.getMealBalanceGuide() ?: return
        val message = balanceGuide.message
        if (message.isNullOrEmpty()) {
            binding.balanceMessage.visibility = View.GONE
        } else {
            binding.balanceMessage.visibility = View.VISIBLE
            // Bold passages in the message are colored green before the HTML is turned into styled
            // text.
            binding.balanceMessage.text = colorizeBold(message, activity)?.toSpanned()
        }

        val balanceRating = balanceGuide.mealBalanceRating

        val margins = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Right margin of 5dp, converted to pixels
        margins.setMargins(0, 0, activity.scaleDp(5.0f).toInt(), 0)

        updateRatingRow(
            activity,
            binding.stapleStar,
            balanceRating.staple,
            R.drawable.icon_advice_rating_staple,
            R.string.meal_balance_guide_rating_staple
        )

        updateRatingRow(
            activity,
            binding.sideDishStar,
            balanceRating.sideDish,
            R.drawable.icon_advice_rating_side_dish,
            R.string.meal_balance_guide_rating_side_dish
        )

        updateRatingRow(
            activity,
            binding.mainDishStar,
            balanceRating.mainDish,
            R.drawable.icon_advice_rating_main_dish,
            R.string.meal_balance_guide_rating_main_dish
        )

        updateRatingRow(
            activity,
            binding.dairyProductsStar,
            balanceRating.dairyProducts,
            R.drawable.icon_advice_rating_dairy_products,
            R.string.meal_balance_guide_rating_dairy_products
        )

        updateRatingRow(
            activity,
            binding.fruitStar,
            balanceRating.fruit,
            R.drawable.icon_advice_rating_fruits,
            R.string.meal_balance_guide_rating_fruit
        )

        // Remove all of the child views that are not one of the basic 5, which are included in the layout
        val ratingList = binding.ratingList
        // Rows beyond the first five come from an earlier bind2. Removing them keeps the list from
        // growing on each call.
        if (ratingList.childCount > 5) {
            ratingList.removeViews(5, ratingList.childCount - 5)
        }

        val intake = balanceGuide.mealIntakeEvaluate
        val inflater = activity.layoutInflater
        // Only show appropriate items
        for (category in contentsSpec.allowedCategories) {
            when (category) {
                SweetsAlcoholType.Sweets -> {
                    val okashi = intake.okashi
                    // A sweets row appears only when its data exists and is available for the
                    // current phase.
                    if (okashi?.isAvailableFor(contentsSpec.phase) != true) {
                        continue
                    }

                    addEvaluationItem(
                        ratingList,
                        inflater,
                        data = okashi.fromRatingWithColor(activity),
                        icon = R.drawable.icon_advice_rating_sweets,
                        judgement = okashi.inadequate,
                        label = R.string.meal_balance_guide_bar_sweets
                    )
                }

                SweetsAlcoholType.Alcohol -> {
                    val alcohol = intake.alcohol
                    if (alcohol?.isAvailableFor(contentsSpec.phase) == true) {
                        // Alcohol uses the same phase check, and its label is shrunk to 8dp.
                        addEvaluationItem(
                            ratingList,
                            inflater,
                            data = alcohol.fromRatingWithColor(activity),
                            icon = R.drawable.icon_advice_rating_alcohol,
                            judgement = alcohol.inadequate,
                            label = R.string.meal_balance_guide_bar_alcohol
                        ).label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                    }
                }

                SweetsAlcoholType.SweetsAndAlcohol -> {
                    val sweetsAlcohol = intake.sumSweetsAndAlcohol
                    // The combined row checks only isAvailable and not the phase. Its graph is
                    // built with fromMealBalance rather than the colored rating variant.
                    if (sweetsAlcohol?.isAvailable == true) {
                        addEvaluationItem(
                            ratingList,
                            inflater,
                            data = sweetsAlcohol.fromMealBalance(),
                            icon = R.drawable.icon_advice_rating_sweets_alcohol,
                            judgement = sweetsAlcohol.inadequate,
                            label = R.string.meal_balance_guide_bar_sweets_and_alcohol
                        ).label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                    }
                }

                else -> continue
            }
        }

        // The listener is set on every call and replaces any earlier one.
        binding.balanceHelpButton.setOnClickListener(onClickListener)
    }
}
