/*
 * Builds parts of the advice screen in code. Static helpers inflate rows into a parent view that
 * the caller supplies: nutrient totals, meal-balance cards, balance rows compared against fixed
 * base amounts, and a ranking list followed by sponsor PR rows. Rows are only ever appended in
 * call order and nothing here removes views, so calling a helper twice on the same parent
 * duplicates its rows. Help icons log an analytics event and then open a modal dialog. Ranking
 * rows report taps through a callback, and the purchase dialog starts the billing screen for a
 * result.
 */
package jp.co.symetec.teltaria.advice

import android.app.Activity
import android.content.ActivityNotFoundException
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import advice.CourseAdvice
import advice.NutritionRankingMenuItem
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvent
import app.advice.adviceIconFor
import app.billing3.ScreenEntryPoint
import app.di.AppContainer
import app.meal.MealBalanceGuide
import app.meal.MealIntakeEvaluateItem
import app.meal.MealSideDishType
import app.nutrition.graph.NutritionGraphProperty
import app.sponsor.SponsorPrMenu
import app.ui.binding.AmountRowBinding
import app.ui.binding.MenuItemBinding
import app.ui.binding.NutrientItemBinding
import app.ui.binding.SimpleNutrientItemBinding
import app.ui.setOnSafeClickListener
import advice.pfc.ui.AdviceRankingItemUiModel
import dialog2.ModalDialogFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import planner.state.TaskScreenState
import java.util.regex.Pattern

/**
 * Holds no state; every helper lives in the companion object and is called on the class itself.
 */
class AdviceViewBuilder {

    companion object {

        /**
         * Maps a nutrient or food-group key to its Japanese label; null or any unlisted key gives
         * an empty label, so a wrong key shows a blank title rather than failing.
         */
        fun getNutrientName(key: String?): String =
            when (key) {
                "energy" -> "エネルギー"
                "protein" -> "たんぱく質"
                "lipid" -> "脂質"
                "carbohydrate" -> "炭水化物"
                "salt" -> "塩分"
                "calcium" -> "カルシウム"
                "potassium" -> "カリウム"
                "magnesium" -> "マグネシウム"
                "iron" -> "鉄"
                "zinc" -> "亜鉛"
                "vitamin_a" -> "ビタミンA"
                "vitamin_b1" -> "ビタミンB1"
                "vitamin_b2" -> "ビタミンB2"
                "niacin" -> "ナイアシン"
                "pantothenic_acid" -> "パントテン酸"
                "vitamin_b6" -> "ビタミンB6"
                "vitamin_b12" -> "ビタミンB12"
                "vitamin_c" -> "ビタミンC"
                "vitamin_d" -> "ビタミンD"
                "vitamin_e" -> "ビタミンE"
                "folate" -> "葉酸"
                "cholesterol" -> "コレステロール"
                "saturated" -> "飽和脂肪酸"
                "fiber" -> "食物繊維"
                "dairy_products" -> " 乳製品" // 先頭にスペースが入っている
                "main_dish" -> "主菜"
                "side_dish" -> "副菜"
                "staple" -> "主食"
                "fruit" -> "果物"
                "others" -> "お菓子/アルコール"
                "toushitsu" -> "糖質"
                else -> ""
            }


        fun addFoodItems(
            parent: ViewGroup,
            items: List<NutritionGraphProperty>?
        ) {
            // A null list means there is no data, so the parent is left unchanged.
            if (items == null) return

            for (item in items) {
                val key = item.jsonKey
                val amount = item.intakeTotalAmount
                val unit = item.unit

                // attachToParent is true, so each row is added to parent right away in list order
                // and must not be added a second time.
                val itemBinding =
                    SimpleNutrientItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        true
                    )
                itemBinding.nameText.setText(getNutrientName(key))
                // The amount and unit strings are shown exactly as received, with no number
                // formatting.
                itemBinding.amountText.text = amount
                itemBinding.unitText.text = unit
            }
        }

        /**
         * Adds up to three cards in the fixed order vegetables, sweets, alcohol; each card is
         * skipped on its own when its evaluation item is null.
         */
        fun addMealBalanceItems(parent: ViewGroup, mealBalanceGuide: MealBalanceGuide) {
            bindNutrientItem(
                parent,
                mealBalanceGuide.mealIntakeEvaluate.vegetables,
                R.drawable.bg_nutrient_item_vegetable,
                R.drawable.advice_nutrition_vegetable,
                R.string.advice_nutrient_item_sub_vegetable,
                R.color.record_support_nutrition_text_vegetable
            )
            bindNutrientItem(
                parent,
                mealBalanceGuide.mealIntakeEvaluate.okashi,
                R.drawable.bg_nutrient_item_sweets,
                R.drawable.advice_nutrition_sweets,
                R.string.advice_nutrient_item_sub_sweets,
                R.color.record_support_nutrition_text_sweets
            )
            bindNutrientItem(
                parent,
                mealBalanceGuide.mealIntakeEvaluate.alcohol,
                R.drawable.bg_nutrient_item_alcohl,
                R.drawable.advice_nutrition_alcohl,
                R.string.advice_nutrient_item_sub_alcohl,
                R.color.record_support_nutrition_text_alcohl
            )
        }

        private fun bindNutrientItem(
            parent: ViewGroup,
            item: MealIntakeEvaluateItem?,
            @DrawableRes background: Int,
            @DrawableRes icon: Int,
            @StringRes name: Int,
            @ColorRes nameColor: Int
        ) {
            // A null item skips the whole card, so no empty row is inflated.
            item ?: return
            val context = parent.context
            // One resolved color is applied to the name, amount and unit, so all the text on a
            // card shares the same tint.
            val textColor = ContextCompat.getColor(context, nameColor)
            val itemBinding = NutrientItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                true
            )
            itemBinding.root.setBackgroundResource(background)
            itemBinding.icon.setImageResource(icon)
            itemBinding.name.setText(name)
            itemBinding.name.setTextColor(textColor)
            itemBinding.amount.text = item.intakeAmount
            itemBinding.amount.setTextColor(textColor)
            itemBinding.unit.text = item.unit
            itemBinding.unit.setTextColor(textColor)
        }

        /**
         * Adds a title row, then one row for each suggestion type found in
         * contentsSpec.suggestions. The rows always come in the order side dish, alcohol,
         * sweets-and-alcohol, whatever the order of the list. The title is added even when no row
         * follows it.
         */
        fun addBalanceRows(
            contentsSpec: TaskScreenState,
            course: CourseAdvice,
            context: Context?,
            mealBalanceGuide: MealBalanceGuide,
            balanceParent: LinearLayout
        ) {
            val inflater = LayoutInflater.from(context)
            balanceParent.addView(
                inflater.inflate(
                    R.layout.advice_balance_item_title,
                    balanceParent,
                    false
                )
            )
            val suggestions = contentsSpec.suggestions
            if (suggestions.contains(MealSideDishType.SideDish)) {
                val item = mealBalanceGuide.mealIntakeEvaluate.vegetables
                // The side dish row uses the vegetables evaluation with a fixed base of 350 shown
                // in the item's own unit; its help icon opens the vegetable help dialog.
                addBalanceItem(
                    item,
                    course,
                    inflater,
                    balanceParent,
                    R.drawable.advice_balance_img_side_dish,
                    350
                ) { showSideDishHelp(it) }
            }
            if (suggestions.contains(MealSideDishType.Alcohol)) {
                val item = mealBalanceGuide.mealIntakeEvaluate.alcohol
                // The alcohol row uses a fixed base of 20 in the item's unit; like the side dish
                // row, it is dropped when the item is unavailable for the course.
                addBalanceItem(
                    item,
                    course,
                    inflater,
                    balanceParent,
                    R.drawable.advice_balance_img_alcohol,
                    20
                ) { showAlcoholHelp(it) }
            }
            if (suggestions.contains(MealSideDishType.AlcoholAndSweets)) {
                val item = mealBalanceGuide.mealIntakeEvaluate.sumSweetsAndAlcohol
                // The combined row is built only when isAvailable is true, and unlike the other
                // two rows it is not filtered by course.
                if (item != null && item.isAvailable) {
                    val itemView =
                        inflater.inflate(R.layout.advice_balance_item, balanceParent, false)
                    // Both calorie values must be non-null whenever isAvailable is true, or the !!
                    // throws. The sum is truncated by toInt, so 120.6 plus 80.5 is shown as
                    // "201kcal".
                    val current = item.intakeCalorieOfSweets!!.toFloat() +
                            item.intakeCalorieOfAlcohol!!.toFloat()
                    val ivTitle =
                        itemView.findViewById<ImageView>(R.id.ivTitle)!!
                    ivTitle.setImageResource(R.drawable.advice_balance_img_others)
                    val ivInadequate: ImageView =
                        itemView.findViewById<ImageView>(R.id.ivInadequate)!!
                    ivInadequate.setImageResource(adviceIconFor(item.inadequate))
                    val tvGet: TextView = itemView.findViewById<TextView>(R.id.tvGet)!!
                    tvGet.text = "${current.toInt()}kcal"
                    val tvBase: TextView = itemView.findViewById<TextView>(R.id.tvBase)!!
                    tvBase.text = "${200}kcal"
                    // This row has no help dialog, so its help icon is hidden instead of being
                    // left without a listener.
                    itemView.findViewById<View>(R.id.ivHelp)!!
                        .visibility = View.GONE
                    balanceParent.addView(itemView)
                }
            }
        }


        /**
         * Builds one balance row, or nothing when the item is null or not available for the
         * course. Intake and base are each joined with the item's unit: for example, intakeAmount
         * "120" and base 350 with unit "g" show "120g" and "350g".
         */
        private fun addBalanceItem(
            item: MealIntakeEvaluateItem?,
            course: CourseAdvice,
            inflater: LayoutInflater,
            layout: LinearLayout,
            @DrawableRes iVtitleRes: Int,
            base: Int,
            listener: View.OnClickListener
        ) {
            item ?: return
            if (!item.isAvailableFor(course)) return
            val itemView = inflater.inflate(R.layout.advice_balance_item, layout, false)
            // Each !! assumes advice_balance_item defines the id being looked up; a missing id
            // throws here.
            val ivTitle: ImageView = itemView.findViewById<ImageView>(R.id.ivTitle)!!
            ivTitle.setImageResource(iVtitleRes)
            val ivInadequate: ImageView = itemView.findViewById<ImageView>(R.id.ivInadequate)!!
            ivInadequate.setImageResource(adviceIconFor(item.inadequate))
            val tvGet: TextView = itemView.findViewById<TextView>(R.id.tvGet)!!
            tvGet.text = "%s%s".format(item.intakeAmount, item.unit)
            val tvBase: TextView = itemView.findViewById<TextView>(R.id.tvBase)!!
            tvBase.text = "%s%s".format(base, item.unit)
            val ivHelp: View = itemView.findViewById<View>(R.id.ivHelp)!!
            ivHelp.setOnSafeClickListener(listener)
            layout.addView(itemView)
        }

        /**
         * Returns quietly when the view is not hosted in a FragmentActivity, because the dialog
         * needs its supportFragmentManager; the event is logged only when the dialog is going to
         * be shown.
         */
        private fun showAlcoholHelp(v: View) {
            if (v.context !is FragmentActivity) {
                return
            }

            // A new AppContainer is built on every tap just to reach the event logger.
            AppContainer().userEventLog.get().track(
                AnalyticsEvent.TrackedEvent("tap_advi_mealBalance_alcohol")
            )
            (v.context as FragmentActivity).run {
                ModalDialogFragment.showWithMessage(
                    supportFragmentManager,
                    R.string.advice_dialog_title_help_alcohol,
                    R.string.advice_dialog_message_help_alcohol,
                    R.string.dialogOK
                )
            }
        }

        /**
         * Follows the same flow as showAlcoholHelp, with the side dish event name and the
         * vegetable dialog texts.
         */
        private fun showSideDishHelp(v: View) {
            if (v.context !is FragmentActivity) {
                return
            }

            AppContainer().userEventLog.get().track(
                AnalyticsEvent.TrackedEvent("tap_advi_mealBalance_sideDish")
            )
            (v.context as FragmentActivity).run {
                ModalDialogFragment.showWithMessage(
                    supportFragmentManager,
                    R.string.advice_dialog_title_help_vegetables,
                    R.string.advice_dialog_message_help_vegetables,
                    R.string.dialogOK
                )
            }
        }

        /**
         * Cancel only dismisses the dialog; only the buy button goes on to startPurchase.
         */
        fun showPurchaseDialog(activity: Activity) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.advice_alert_title)
                .setMessage(R.string.advice_alert_message)
                .setPositiveButton(R.string.dialogBuy) { _, _ ->
                    startPurchase(activity)
                }
                .setNegativeButton(R.string.dialogCancel, null)
                .show()
        }

        private fun startPurchase(activity: Activity) {
            val purchaseIntent =
                BillingPurchaseActivity.createIntent(activity, ScreenEntryPoint.AdviceNumToggle)
            // Starts the billing screen tagged with the AdviceNumToggle entry point; the calling
            // Activity's onActivityResult gets request code 19, which it uses to tell this result
            // apart from others.
            activity.startActivityForResult(
                purchaseIntent,
                19
            )
        }

        /**
         * Appends a header, one row per ranking menu, then the sponsor PR rows, all to parent in
         * that order. itemBinding keeps the last row added, of either kind, so its separator can
         * be hidden at the end.
         */
        fun addRankingItems(
            title: String?,
            menus: List<NutritionRankingMenuItem>,
            fiberPrMenus: List<SponsorPrMenu>,
            parent: LinearLayout,
            isNutritionalRanking: Boolean,
            isFullNutritionRanking: Boolean,
            isFreeNutritionRanking: Boolean,
            rankingItemClickListener: (List<NutritionRankingMenuItem.AuthCode?>) -> Unit
        ) {
            val context = parent.context
            val headerBinding =
                MenuItemBinding.bind(View.inflate(context, R.layout.advice_ranking_item_header, null))

            with(headerBinding) {
                nutritionText.text = title
                // The header spacer is shown only for nutrient rankings and is removed from the
                // layout otherwise.
                spacer.visibility = if (isNutritionalRanking) View.VISIBLE else View.GONE
            }
            parent.addView(headerBinding.root)

            // 通常メニュー
            var itemBinding: AmountRowBinding? = null
            for ((index, rankingMenu) in menus.withIndex()) {
                // The row's texts and visibility flags come from AdviceRankingItemUiModel, which
                // is built for each row from its zero-based index and the three ranking flags
                // passed in.
                val uiModel = AdviceRankingItemUiModel(
                    index = index,
                    item = rankingMenu,
                    enableFullNutritionRanking = isFullNutritionRanking,
                    isNutritionRanking = isNutritionalRanking,
                    maskFreeNutritionRanking = isFreeNutritionRanking,
                )

                itemBinding = AmountRowBinding.bind(View.inflate(context, R.layout.advice_ranking_item, null)).apply {
                    with(uiModel) {
                        no.text = indexLabel
                        menu.text = uiModel.title

                        // 通常
                        amount1.text = primaryText
                        // INVISIBLE rather than GONE keeps the space of both amount columns in the
                        // layout when full nutrition is shown.
                        amount1.visibility =
                            if (showFullNutrition) View.INVISIBLE else View.VISIBLE

                        amount2.text = secondaryText
                        amount2.visibility =
                            if (showFullNutrition) View.INVISIBLE else View.VISIBLE

                        // 三角
                        caret.visibility = visibility

                        // マスク表示
                        amount1Mask.visibility =
                            if (showNutritionOnly) View.VISIBLE else View.GONE

                        // The masks and the lock share the showNutritionOnly flag, so they always
                        // appear or disappear together.
                        amount2Mask.visibility =
                            if (showNutritionOnly) View.VISIBLE else View.GONE

                        lock.visibility =
                            if (showNutritionOnly) View.VISIBLE else View.GONE
                    }
                    parent.addView(root)

                    // Only rows whose model has items can be tapped. The tap passes
                    // rankingMenu.each, which must be non-null whenever hasItems is true or the !!
                    // throws.
                    if (uiModel.hasItems) {
                        root.setOnClickListener {
                            rankingItemClickListener(rankingMenu.each!!)
                        }
                    }
                }


            }

            // スポンサーPR(ファイバー回のみ)
            for (prItem in fiberPrMenus) {
                // A null name becomes an empty menu text instead of failing.
                val menu = prItem.name.orEmpty()
                val value = prItem.intakeAmount
                val unit = prItem.intakeUnit
                val standard = prItem.goalAmount
                val standardUnit = prItem.goalUnit
                val isHighlight = prItem.isHighlight
                val textColorStr = prItem.color
                val linkUrl: String = prItem.linkUrl.orEmpty()

                itemBinding = AmountRowBinding.bind(View.inflate(context, R.layout.advice_ranking_item, null))

                // メニュー名にリンク挿入
                val linkText = HashMap<String, String>().apply { put(menu, linkUrl) }
                // The whole menu name is the only link key, so the span covers the full name and
                // tapping it opens linkUrl.
                itemBinding.menu.text = buildLinkedText(context, menu, linkText)
                // LinkMovementMethod is needed for the ClickableSpan inside the text to receive
                // taps.
                itemBinding.menu.movementMethod = LinkMovementMethod.getInstance()
                // PR rows fix the menu text at 16dp no matter what size the layout sets.
                itemBinding.menu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                // 量と基準量
                itemBinding.amount1.text = "%s%s".format(value, unit)
                itemBinding.amount2.text = "%s%s".format(standard, standardUnit)

                // 栄養素ランキングならキャレット分の幅を残す
                if (isNutritionalRanking) {
                    itemBinding.caret.visibility = View.INVISIBLE
                } else {
                    itemBinding.caret.visibility = View.GONE
                }

                // フォントの色・太字化、リンクの色
                val textColor =
                    if (textColorStr != null) Color.parseColor("#$textColorStr")
                    else ContextCompat.getColor(context, R.color.colorPrimary)
                // The color is prItem.color with "#" put in front (for example "FF0000" becomes
                // "#FF0000"), or colorPrimary when it is null. It tints the name, its link and
                // both amounts. A string that Color.parseColor cannot read makes it throw.
                itemBinding.menu.setTextColor(textColor)
                itemBinding.menu.setLinkTextColor(textColor)
                itemBinding.amount1.setTextColor(textColor)
                itemBinding.amount2.setTextColor(textColor)
                // Bold is applied only to highlighted rows; other rows keep the layout's default
                // typeface.
                if (isHighlight) {
                    itemBinding.menu.typeface = Typeface.DEFAULT_BOLD
                    itemBinding.amount1.typeface = Typeface.DEFAULT_BOLD
                    itemBinding.amount2.typeface = Typeface.DEFAULT_BOLD
                }

                parent.addView(itemBinding.root)
            }

            // 栄養素ランキングでなければ最後の区切り線は不要
            if (!isNutritionalRanking) {
                // itemBinding is still null when both lists are empty, so nothing is hidden then;
                // otherwise the very last row loses its separator, whether it is a ranking row or
                // a PR row.
                itemBinding?.separator?.visibility = View.GONE
            }
        }

        /**
         * Attaches one LinkSpan for each map entry. Each span keeps its own entry, so a tap opens
         * that entry's URL even when there are several links.
         */
        private fun buildLinkedText(
            context: Context,
            text: String,
            linkedText: Map<String, String>
        ): SpannableString {
            val ss = SpannableString(text)
            for (entry in linkedText.entries) {
                // The key is matched literally, not as a regular expression, and only the
                // first match gets the span.
                val pattern: Pattern = Pattern.compile(Pattern.quote(entry.key))
                val matcher = pattern.matcher(text)
                val start: Int
                val end: Int
                if (matcher.find()) {
                    start = matcher.start()
                    end = matcher.end()
                } else {
                    start = 0
                    end = 0
                }
                ss.setSpan(LinkSpan(entry, context), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return ss
        }

        /**
         * Opens the entry's value as a URI with ACTION_VIEW, using the context it was built with.
         * If no app can handle the intent, the exception is caught and the tap does nothing.
         */
        private class LinkSpan(
            private val entry: Map.Entry<String, String>,
            private val context: Context
        ) :
            ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entry.value)))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }
}
