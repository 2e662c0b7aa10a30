/*
 * Derives the display flags, colors and resource ids for one home timeline day from a DailyRecord
 * and a few user flags. All of them are computed once in init, so the binder only copies values.
 * The day's DateType drives most of the result: future days grey the icons and text, show all plan
 * rows and hide free photo analysis. Meal state has two levels: hasPlanMeal checks for a planned
 * meal and hasMealOrPlanData checks for any data. The two feed different fields.
 */
package app.home2

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import date.DateType
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import jp.co.symetec.teltaria.R

data class TimelineAllUiModel(
    val dailyRecord: DailyRecord,
    private val enableMealImgAna: Boolean,
    private val isFreePeriodPhotoAna: Boolean,
    private val isUnder15: Boolean,
    private val hasPairedTeltariaBodyCompositionAnalyzerDevice: Boolean,
) {
    /**
     * Set in init from the date type, and the source for all the greyed-out resources.
     */
    private val isFuture: Boolean

    private val hasBreakfast: Boolean
    private val hasLunch: Boolean
    private val hasDinner: Boolean
    private val hasSweets: Boolean

    @ColorRes
    val breakfastColorRes: Int
    @ColorRes
    val lunchColorRes: Int
    @ColorRes
    val dinnerColorRes: Int

    val isBreakfastRecorded: Boolean
    val isLunchRecorded: Boolean
    val isDinnerRecorded: Boolean
    val isAllMealsRecorded: Boolean

    @DrawableRes
    val bodyIconRes: Int
    @DrawableRes
    val pressureIconRes: Int
    @DrawableRes
    val workIconRes: Int
    @DrawableRes
    val diaryIconRes: Int
    @ColorRes
    val iconColorRes: Int
    @ColorRes
    val textColorRes: Int

    val isNotFuture: Boolean
    @StringRes
    val labelRes: Int

    val isBreakfastPlanVisible: Boolean
    val isLunchPlanVisible: Boolean
    val isDinnerPlanVisible: Boolean
    val isSweetsPlanVisible: Boolean
    val isFreePhotoAnaVisible: Boolean

    val isDiaryEnabled: Boolean
    val isFooterTabVisible: Boolean
    val isConnectDeviceVisible: Boolean

    /**
     * This is a dimen resource id, not pixels.
     */
    val graphHeight: Int

    init {
        val dateType = dailyRecord.dateType
        // Today always gets the normal height, and other days get the pregnant height only when
        // the record has a pregnancy stage. For example, yesterday with a stage gives
        // graphHeightPregnant, and today with a stage gives graphHeight.
        graphHeight = if (dateType == DateType.Today || dailyRecord.pregnancyLactation?.stage == null) {
            R.dimen.graphHeight
        } else {
            R.dimen.graphHeightPregnant
        }

        isFuture = dateType == DateType.Future
        // 事前の食事記録を持っているか判定
        hasBreakfast = dailyRecord.hasPlanMeal(RecordCategory.Breakfast)
        hasLunch = dailyRecord.hasPlanMeal(RecordCategory.Lunch)
        hasDinner = dailyRecord.hasPlanMeal(RecordCategory.Dinner)
        hasSweets = dailyRecord.hasPlanMeal(RecordCategory.Sweets)

        // Only breakfast, lunch and dinner count here, and sweets are ignored. The binder uses
        // this value to decide on the premium lock.
        isAllMealsRecorded = dailyRecord.hasMealOrPlanData(RecordCategory.Breakfast) &&
            dailyRecord.hasMealOrPlanData(RecordCategory.Lunch) &&
            dailyRecord.hasMealOrPlanData(RecordCategory.Dinner)

        // Future days show every plan row, and other days show a row only when that meal has a
        // plan.
        isBreakfastPlanVisible = isFuture || hasBreakfast
        isLunchPlanVisible = isFuture || hasLunch
        isDinnerPlanVisible = isFuture || hasDinner
        isSweetsPlanVisible = isFuture || hasSweets
        isDiaryEnabled = !isUnder15
        isFooterTabVisible = !isUnder15
        // Shown only for today and only when a body composition analyzer is paired.
        isConnectDeviceVisible =
            (dateType == DateType.Today) && hasPairedTeltariaBodyCompositionAnalyzerDevice

        // Counts any meal or plan data, unlike the check flags below, which need a plan.
        breakfastColorRes = if (dailyRecord.hasMealOrPlanData(RecordCategory.Breakfast))
            R.color.meal_record_on
        else
            R.color.meal_record_off
        lunchColorRes = if (dailyRecord.hasMealOrPlanData(RecordCategory.Lunch))
            R.color.meal_record_on
        else
            R.color.meal_record_off
        dinnerColorRes = if (dailyRecord.hasMealOrPlanData(RecordCategory.Dinner))
            R.color.meal_record_on
        else
            R.color.meal_record_off
        isBreakfastRecorded = dailyRecord.hasPlanMeal(RecordCategory.Breakfast)
        isLunchRecorded = dailyRecord.hasPlanMeal(RecordCategory.Lunch)
        isDinnerRecorded = dailyRecord.hasPlanMeal(RecordCategory.Dinner)

        bodyIconRes = if (isFuture) R.drawable.icon_home_body_off else R.drawable.icon_home_body
        pressureIconRes =
            if (isFuture) R.drawable.icon_home_pressure_off else R.drawable.icon_home_pressure
        workIconRes = if (isFuture) R.drawable.icon_home_work_off else R.drawable.icon_home_work
        diaryIconRes = if (isFuture) R.drawable.icon_home_diary_off else R.drawable.icon_home_diary
        iconColorRes = if (isFuture) R.color.home_disabled else R.color.home_icon_enabled
        textColorRes = if (isFuture) R.color.home_disabled else R.color.textBlack

        isNotFuture = isFuture.not()
        // Switches only the label string, which the binder puts on all four plan labels.
        labelRes = if (enableMealImgAna) {
            R.string.meal_picture_label_analyze
        } else {
            R.string.meal_picture_label
        }

        // 未来日以外で期間中の無料写真解析対象なら表示
        isFreePhotoAnaVisible = when {
            isFuture -> false
            isFreePeriodPhotoAna -> true
            else -> false
        }
    }
}
