/*
 * Handles the premium-expiry banner. showBillingScreen logs an impression, and setupBillingView
 * styles the binding from PremiumExpiredAlertUiModel and hides it unless the model's subtitle flag
 * is set. A tap logs an event and opens BillingRenewActivity with the screen name and display
 * flags.
 */
package jp.co.symetec.teltaria.billing

import analytics.AnalyticsEvent
import android.view.View
import app.di.AppContainer
import app.ui.binding.TitledButtonBinding
import billing.PremiumExpiredAlertUiModel

// Logs the banner impression only when there is expiration text to show
fun showBillingScreen(screen: String) {
    val component = AppContainer.getInstance()
    val prefs = component.systemFlags.get()

    // A null value skips logging as well, and the return inside apply leaves showBillingScreen.
    prefs.getNearExpiredSkuNotRenewingValue()?.apply {
        if (isEmpty()) return
        val tracker = component.userEventLog.get()

        tracker.track(AnalyticsEvent.ShowPremiumExpireBannerEvent(screen))
    }
}


private fun onBillingRenewClick(
    screen: String,
    binding: TitledButtonBinding,
    isLandscapeLocked: Boolean,
    fullscreen: Boolean,
    v: View
) {
    val component = AppContainer.getInstance()
    component.userEventLog.get().track(AnalyticsEvent.TapPremiumExpireBannerEvent(screen))

    // 課金
    binding.parent.context.startActivity(BillingRenewActivity.createIntent(
        binding.parent.context, screen, isLandscapeLocked, fullscreen))
}

fun TitledButtonBinding.setupBillingView(screen: String, isLandscapeLocked: Boolean = false, fullscreen: Boolean = false) {
    val model = PremiumExpiredAlertUiModel(parent.context)
    // The view is GONE, not INVISIBLE, so a hidden banner takes no layout space.
    parent.visibility = when {
        model.hasSubtitleFlag -> View.VISIBLE
        else -> View.GONE
    }
    title.setTextColor(model.titleColor)
    title.text = model.titleText

    button.setBackgroundResource(model.buttonBackground)
    parent.setBackgroundResource(model.alertBackground)

    // The binding itself is passed, so the click handler starts the activity from the parent
    // view's context.
    parent.setOnClickListener {
        onBillingRenewClick(screen, this, isLandscapeLocked, fullscreen, it)
    }

}
