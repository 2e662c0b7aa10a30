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

/**
 * Holds no state, so one instance can bind any model. Each call writes a whole model onto the
 * binding.
 */
class TimelineAllBinder {

    fun bindTimelineItem(
        context: Context,
        footerTab: View,
        csBinding: HomeBinding,
        uiModel: TimelineAllUiModel,
    ) {
        // Resolved once. The same label text goes to all four meal rows below.
        val premiumString = context.getString(uiModel.labelRes)
        // graphHeight holds a dimension resource id, which is converted to whole pixels here.
        csBinding.w.layoutParams.height = context.resources.getDimensionPixelSize(uiModel.graphHeight)
        // SRC_IN keeps the drawable's shape and replaces its colour with the meal's on or off
        // colour.
        csBinding.e.setColorFilter(
            ContextCompat.getColor(context, uiModel.breakfastColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        csBinding.g.setColorFilter(
            ContextCompat.getColor(context, uiModel.lunchColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        csBinding.f.setColorFilter(
            ContextCompat.getColor(context, uiModel.dinnerColorRes),
            PorterDuff.Mode.SRC_IN,
        )
        csBinding.V0.isVisible = uiModel.isBreakfastRecorded
        csBinding.X0.isVisible = uiModel.isLunchRecorded
        csBinding.W0.isVisible = uiModel.isDinnerRecorded

        // Lock styling only applies for non-premium users in proposal B, and only while breakfast,
        // lunch or dinner still lacks meal or plan data.
        if (
            !(AppContainer.getInstance().systemFlags.get().premiumInfo.isPremium)
            && PremiumAdviceAbTest.isProposalB
            && !uiModel.isAllMealsRecorded
        ) {
            csBinding.c.imageTintList = ColorStateList.valueOf(context.getColor(R.color.premium_color))
            // This padding is in raw pixels, not dp. It separates the label text from the lock
            // icon placed on its right.
            csBinding.i.compoundDrawablePadding = 10
            csBinding.i.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_premium_lock_white_circle,
                0,
            )
        }

        csBinding.J.setImageResource(uiModel.bodyIconRes)
        csBinding.A.isVisible = uiModel.isConnectDeviceVisible
        csBinding.L.setImageResource(uiModel.pressureIconRes)
        csBinding.G1.text = premiumString
        csBinding.H1.isVisible = uiModel.isBreakfastPlanVisible
        csBinding.D.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.V1.text = premiumString
        csBinding.W1.isVisible = uiModel.isLunchPlanVisible
        csBinding.F.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.N1.text = premiumString
        csBinding.O1.isVisible = uiModel.isDinnerPlanVisible
        csBinding.E.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.d2.text = premiumString
        csBinding.e2.isVisible = uiModel.isSweetsPlanVisible
        csBinding.G.isVisible = uiModel.isFreePhotoAnaVisible
        csBinding.M.setImageResource(uiModel.workIconRes)
        // Future days are not clickable.
        csBinding.v1.isClickable = uiModel.isNotFuture
        csBinding.i1.isVisible = uiModel.isDiaryEnabled
        csBinding.K.setImageResource(uiModel.diaryIconRes)

        // One resolved colour is shared by every icon. Greying out future dates comes from
        // iconColorRes, not from this code.
        ContextCompat.getColor(context, uiModel.iconColorRes).let {
            csBinding.N.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.R.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.Z.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.Q.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.Y.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.V.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.e0.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.f0.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            csBinding.S.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }

        // One resolved colour is shared by every label, including the four meal labels set above.
        ContextCompat.getColor(context, uiModel.textColorRes).let {
            csBinding.z1.setTextColor(it)
            csBinding.D1.setTextColor(it)
            csBinding.J1.setTextColor(it)
            csBinding.B1.setTextColor(it)
            csBinding.c1.setTextColor(it)
            csBinding.G1.setTextColor(it)
            csBinding.V1.setTextColor(it)
            csBinding.N1.setTextColor(it)
            csBinding.d2.setTextColor(it)
            csBinding.S1.setTextColor(it)
            csBinding.C1.setTextColor(it)
            csBinding.d1.setTextColor(it)
            csBinding.A1.setTextColor(it)
            csBinding.b1.setTextColor(it)
        }

        // Hidden for users under 15, as decided in the model.
        footerTab.isVisible = uiModel.isFooterTabVisible
    }
}
