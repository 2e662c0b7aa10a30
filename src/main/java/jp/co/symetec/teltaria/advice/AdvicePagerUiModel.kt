/*
 * Derives the display flags, colour and icon resources and message strings for one advice page
 * from a CourseAdviceContents, an optional recommendation list and a future flag. Every property
 * is computed once at construction, and so is the nickname read from Prefs, so changed contents or
 * preferences need a new instance. The meal colours and plan flags merge the main record with the
 * optional actual-and-plan record. buildAdviceMessage picks a character message by period, record
 * state, share mode and health-point visibility. The companion picks which nutrition value list
 * feeds the graph.
 */
package jp.co.symetec.teltaria.advice

import android.content.Context
import android.text.Spanned
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import advice.CourseAdvice
import advice.CourseAdviceContents
import app.advice.colorizeBold
import app.teltaria.util.ShareUtil
import app.nutrition.graph.NutritionGraphProperty
import app.preferences.Prefs
import app.sponsor.RecommendList
import date.DateFormatter
import domain.Period
import io.Logger
import jp.co.symetec.teltaria.R
import java.text.ParseException

/**
 * アドバイス画面で必要な情報をまとめて保持 / 計算する
 */
data class AdvicePagerUiModel(
    val recommend: RecommendList?,
    private val isFuture: Boolean,
    private val adviceContents: CourseAdviceContents,
) {
    companion object {
        /**
         * Returns valuesEach only when the advice period is Day, the day view is shown and nothing
         * is recorded. Every other case returns values. Null contents give an empty list.
         * getNutritionalValue is asserted with !!, so contents without a nutritional value throw a
         * NullPointerException.
         */
        fun getNutritionList(
            isDayView: Boolean,
            adviceContents: CourseAdviceContents?
        ): List<NutritionGraphProperty> {
            return adviceContents?.let {
                if (it.getAdviceType() == Period.Day && isDayView && it.isNotRecorded()) {
                    it.getNutritionalValue()!!.valuesEach
                } else {
                    it.getNutritionalValue()!!.values
                }
            } ?: arrayListOf()
        }
    }

    /**
     * The meal colours below are on when either hasRecord or actualAndPlan reports a record.
     * actualAndPlan may be null, which counts as no record.
     */
    private val hasRecord: CourseAdviceContents.HasRecord = adviceContents.getHasRecord()
    /**
     * Null when getActualAndPlan returns null. The `== true` checks below then read it as no
     * record.
     */
    private val planHasRecord = adviceContents.getActualAndPlan()?.getHasRecord()

    private val isDayAdvice = adviceContents.isActualAndPlanActive

    private val isMealRecordSupport = adviceContents.getCourse() is CourseAdvice.SimpleCourse

    /**
     * True only when actual-and-plan mode is active and the period is Day. isNotToday is its
     * negation.
     */
    val isTodayAdvice =
        adviceContents.isActualAndPlanActive && adviceContents.getAdviceType() == Period.Day

    @StringRes
    val titleRes: Int = when {
        isFuture -> R.string.advice_plan_help_future
        else -> R.string.advice_plan_help
    }

    val isNotToday =
        !isTodayAdvice

    val isDay = adviceContents.getAdviceType() == Period.Day

    @ColorRes
    val breakfastRecordColor = when {
        // For example, breakfast missing from hasRecord but present in the plan record still gives
        // meal_record_on. Off needs both sources to lack it.
        hasRecord.isBreakfast() || planHasRecord?.isBreakfast() == true -> R.color.meal_record_on
        else -> R.color.meal_record_off
    }

    @ColorRes
    val lunchRecordColor = when {
        hasRecord.isLunch() || planHasRecord?.isLunch() == true -> R.color.meal_record_on
        else -> R.color.meal_record_off
    }

    @ColorRes
    val dinnerRecordColor = when {
        hasRecord.isDinner() || planHasRecord?.isDinner() == true -> R.color.meal_record_on
        else -> R.color.meal_record_off
    }

    /**
     * Unlike the colours, the plan flags look only at the actual-and-plan record and are false
     * when it is absent.
     */
    val hasBreakfastPlan =
        planHasRecord?.isBreakfast() == true

    val hasLunchPlan =
        planHasRecord?.isLunch() == true

    val hasDinnerPlan =
        planHasRecord?.isDinner() == true

    @DrawableRes
    val characterIconRes = ShareUtil.getCharacterIconRes(adviceContents.getCharaPoseV6())

    /**
     * Read once here and reused by every message built from this instance.
     */
    private val nickname = Prefs.getString("nickname")

    /**
     * Sharing needs a daily advice whose health point is visible, whatever the record state.
     */
    val isShareable =
        adviceContents.getAdviceType() == Period.Day && adviceContents.isVisibleHealthPoint

    val adviceText = adviceContents.getHealthPoint()

    val isFeedbackAdvice =
        adviceContents.getCourse() is CourseAdvice.PopularProteinCourse

    val isNutritionShown =
        adviceContents.getCourse().hasProtein

    val isDescriptionHidden =
        !isMealRecordSupport && !adviceContents.getCourse().hasVitamin

    val isDetailVisible =
        !isMealRecordSupport && !adviceContents.getCourse().hasVitamin

    val isSupportAdvice =
        isMealRecordSupport

    val isSupportFlag =
        isMealRecordSupport

    val isNotSupport = !isMealRecordSupport

    val isHealthPointShown = adviceContents.getAdviceType() == Period.Day &&
            adviceContents.isNotRecorded()

    /**
     * All four must hold: actual-and-plan mode off, period Day, a recommendation present and a
     * course other than SimpleCourse.
     */
    val isRecommendedDay = !isDayAdvice &&
            adviceContents.getAdviceType() == Period.Day && recommend != null && !isMealRecordSupport

    val hasHealthPoint = adviceContents.getCourse().hasBalance

    /**
     * The column list decides the layout: with columns the first ad and the column grid show,
     * without them the single first ad (image or video) shows.
     */
    val isRecommendListFlag = recommend?.columnList?.isNotEmpty() == true

    /**
     * For Day, an unrecorded day wins over meal-record support, which wins over the dated message.
     * Week and Month only test support. Any other period yields an empty string.
     */
    fun buildAdviceMessage(context: Context, isShare: Boolean): String {
        return when (adviceContents.getAdviceType()) {
            Period.Day -> {
                when {
                    // 記録ゼロの場合
                    adviceContents.isNotRecorded() -> {
                        // A null short name gives an empty message.
                        adviceContents.getSummaryShortName() ?: ""
                    }
                    isMealRecordSupport -> {
                        context.getString(R.string.advice_chara_mesg_meal_record_support, nickname)
                    }
                    else -> try {
                        // Share messages leave out the date, so the date formatter runs only for
                        // on-screen text.
                        if (isShare) {
                            if (adviceContents.isVisibleHealthPoint) {
                                context.getString(R.string.advice_chara_mesg_day_share, nickname)
                            } else {
                                context.getString(
                                    R.string.advice_chara_mesg_day_hide_health_point_share,
                                    nickname
                                )
                            }
                        } else {
                            // A ParseException from the formatter lands in the catch below. That
                            // catch logs it and falls back to the meal-record-support message.
                            val monthDay = DateFormatter.changeFormatToJpnYearMonthDay(
                                adviceContents.getDateStamp().value
                            ).substring(5) // mm月dd日

                            if (adviceContents.isVisibleHealthPoint) {
                                context.getString(R.string.advice_chara_mesg_day, nickname, monthDay)
                            } else {
                                context.getString(
                                    R.string.advice_chara_mesg_day_hide_health_point,
                                    nickname,
                                    monthDay
                                )
                            }
                        }
                    } catch (e: ParseException) {
                        Logger.error(e, e.message)
                        context.getString(R.string.advice_chara_mesg_meal_record_support, nickname)
                    }
                }
            }
            Period.Week -> {
                // WEEK
                when {
                    isMealRecordSupport -> {
                        context.getString(R.string.advice_chara_mesg_meal_record_support, nickname)
                    }
                    else -> context.getString(R.string.advice_chara_mesg_week, nickname)
                }
            }
            Period.Month -> {
                when {
                    isMealRecordSupport -> {
                        context.getString(R.string.advice_chara_mesg_meal_record_support, nickname)
                    }
                    else -> context.getString(R.string.advice_chara_mesg_month, nickname)
                }
            }
            else -> ""
        }
    }

    /**
     * The eat types from the contents are passed as the format argument of advice_each_now.
     */
    fun buildNowLabel(context: Context) = context.getString(
        R.string.advice_each_now,
        adviceContents.getEatTypes()
    )

    /**
     * colorizeBold runs on the summary first, a null result becomes an empty string, and the
     * result is parsed as HTML in legacy mode.
     */
    fun getFormattedText(context: Context): Spanned {
        return HtmlCompat.fromHtml(
            colorizeBold(adviceContents.getSummaryMessage(), context) ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
