/*
 * Copies a precomputed TimelineAllUiModel onto the home screen binding and a separate footer tab.
 * Colors, icons, labels and visibility come from the model, and color and dimen ids are resolved
 * against the given context. The one decision made here is whether to show a premium lock on the
 * advice label. That check also reads the current premium status and an A/B test flag.
 */
package app.home2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.abtest.PremiumAdviceAbTest
import app.di.AppContainer
import app.ui.binding.HomeBinding
import jp.co.symetec.teltaria.R

class TimelineAllBinder {

    fun bindTimelineItem(
        context: Context,
        footerTab: View,
        csBinding: HomeBinding,
        uiModel: TimelineAllUiModel,
    ) {
        // Resolved once and assigned to the breakfast, lunch, dinner and sweets plan labels below.
        val premiumString = context.getString(uiModel.labelRes)
        // graphHeight is a dimen id, converted to pixels here, and it changes the existing layout
        // params object in place.
        csBinding.caloriePager.layoutParams.height = context.resources.getDimensionPixelSize(uiModel.graphHeight)
        // SRC_IN keeps each mark's shape and paints it with the on or off meal color picked by the
        // model.
        csBinding.adviceBreakfastMark.setColorFilter(
            ContextCompat.getColor(context, uiModel.breakfastColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        csBinding.adviceLunchMark.setColorFilter(
            ContextCompat.getColor(context, uiModel.lunchColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        csBinding.adviceDinnerMark.setColorFilter(
            ContextCompat.getColor(context, uiModel.dinnerColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        // The checks come from planned meals only, while the mark colors above count any meal or
        // plan data, so a mark can be colored with no check.
        csBinding.adviceBreakfastCheck.isVisible = uiModel.isBreakfastRecorded
        csBinding.adviceLunchCheck.isVisible = uiModel.isLunchRecorded
        csBinding.adviceDinnerCheck.isVisible = uiModel.isDinnerRecorded

        // The lock appears only if the user is neither paid nor on trial, proposal B of the advice
        // test is active, and breakfast, lunch or dinner lacks data. For example, a free user in
        // proposal B with breakfast and lunch data but no dinner data sees the lock.
        if (
            !(AppContainer.getInstance().systemFlags.get().getPremiumStatus().isPaidOrTrial())
            && PremiumAdviceAbTest.isProposalB()
            && !uiModel.isAllMealsRecorded
        ) {
            csBinding.adviceLockIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.premium_color))
            // The lock drawable goes in the end slot, and the padding is a raw pixel value.
            csBinding.adviceLabel.compoundDrawablePadding = 10
            csBinding.adviceLabel.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_premium_lock_white_circle,
                0,
            )
        }

        csBinding.bodyIcon.setImageResource(uiModel.bodyIconRes)
        csBinding.connectDevice.isVisible = uiModel.isConnectDeviceVisible
        csBinding.pressureIcon.setImageResource(uiModel.pressureIconRes)
        csBinding.breakfastPlanLabel.text = premiumString
        csBinding.breakfastPlan.isVisible = uiModel.isBreakfastPlanVisible
        csBinding.breakfastPhotoAna.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.lunchPlanLabel.text = premiumString
        csBinding.lunchPlan.isVisible = uiModel.isLunchPlanVisible
        csBinding.lunchPhotoAna.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.dinnerPlanLabel.text = premiumString
        csBinding.dinnerPlan.isVisible = uiModel.isDinnerPlanVisible
        csBinding.dinnerPhotoAna.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.sweetsPlanLabel.text = premiumString
        csBinding.sweetsPlan.isVisible = uiModel.isSweetsPlanVisible
        csBinding.sweetsPhotoAna.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.workIcon.setImageResource(uiModel.workIconRes)
        // Future days are not clickable, and the same isFuture flag in the model greys the icons
        // and text below.
        csBinding.tLineContent.isClickable = uiModel.isNotFuture
        csBinding.rlDiary.isVisible = uiModel.isDiaryEnabled
        csBinding.diaryIcon.setImageResource(uiModel.diaryIconRes)

        // One resolved color is shared by all nine row icons.
        ContextCompat.getColor(context, uiModel.iconColorRes).let {
            csBinding.rowIcon1.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon2.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon3.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon4.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon5.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon6.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon7.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon8.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.rowIcon9.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }

        // One resolved color is shared by the ten row labels and the four plan labels, so on
        // future days they grey together.
        ContextCompat.getColor(context, uiModel.textColorRes).let {
            csBinding.rowLabel1.setTextColor(it)
            csBinding.rowLabel2.setTextColor(it)
            csBinding.rowLabel3.setTextColor(it)
            csBinding.rowLabel4.setTextColor(it)
            csBinding.rowLabel5.setTextColor(it)
            csBinding.breakfastPlanLabel.setTextColor(it)
            csBinding.lunchPlanLabel.setTextColor(it)
            csBinding.dinnerPlanLabel.setTextColor(it)
            csBinding.sweetsPlanLabel.setTextColor(it)
            csBinding.rowLabel6.setTextColor(it)
            csBinding.rowLabel7.setTextColor(it)
            csBinding.rowLabel8.setTextColor(it)
            csBinding.rowLabel9.setTextColor(it)
            csBinding.rowLabel10.setTextColor(it)
        }

        // The footer tab is hidden for users under 15.
        footerTab.isVisible = uiModel.isFooterTabVisible
    }
}
