/*
 * Computes the title, colors and backgrounds for the premium-expired alert in its init block. It
 * reads the expiry state from AppPrefs and checks the A/B variant from PremiumExpiredBannerAbTest.
 * All values are fixed at construction. Because context and systemFlags are constructor
 * parameters, data-class equality compares them.
 */
package billing

import android.content.Context
import androidx.core.content.ContextCompat
import app.abtest.PremiumExpiredBannerAbTest
import app.data.AppPrefs
import app.di.AppContainer
import jp.co.symetec.teltaria.R

/**
 * The default fetches the container's flags and casts them; a non-AppPrefs value throws
 * ClassCastException.
 */
data class PremiumExpiredAlertUiModel (
    private val context: Context,
    private val systemFlags: AppPrefs = AppContainer.getInstance().systemFlags.get() as AppPrefs
) {
    /**
     * @return Boolean : サブタイトル文字列がある場合はtrue,ない場合はfalse
     */
    val hasSubtitleFlag: Boolean
    /**
     * @return String　:　タイトル文字列
     */
    val titleText: String
    /**
     * @return Int :　タイトルカラー
     */
    val titleColor: Int
    /**
     * @return Int : ボタンの背景リソース
     */
    val buttonBackground: Int
    /**
     * @return Int : アラートの背景リソース
     */
    val alertBackground: Int
    init{
        val subTitle = systemFlags.getNearExpiredSkuNotRenewingValue()
        // Null and empty both yield false; any non-empty string yields true.
        hasSubtitleFlag = (subTitle == null || subTitle.isEmpty()).not()

        // The variant is checked separately for the color and for each background. Unlike the
        // backgrounds, the color is resolved to a color int here.
        titleColor = ContextCompat.getColor(context,
            when(PremiumExpiredBannerAbTest.isNotVariantB()){
                // バリエーションBではない場合
                true -> R.color.premium_expired
                // バリエーションBの場合
                false -> R.color.premium_expired_b
            }
        )
        // Zero days uses the "today" title; otherwise the count, for example 5, is inserted as
        // "5".
        titleText = when(systemFlags.getDaysUntilPremiumExpiredValue() == 0L) {
            true -> context.getString(R.string.premium_expired_alert_title_today) // 当日
            false -> context.getString(R.string.premium_expired_alert_title, systemFlags.getDaysUntilPremiumExpiredValue().toString())
        }

        // Drawable resource IDs are stored unresolved for the view to apply.
        buttonBackground = when(PremiumExpiredBannerAbTest.isNotVariantB()){
            // バリエーションBではない場合
            true -> R.drawable.bg_premium_expired_alert_button
            // バリエーションBの場合
            false -> R.drawable.bg_premium_expired_alert_button_b
        }

        alertBackground = when(PremiumExpiredBannerAbTest.isNotVariantB()){
            // バリエーションBではない場合
            true -> R.drawable.bg_premium_expired_alert
            // バリエーションBの場合
            false -> R.drawable.bg_premium_expired_alert_b
        }

    }

}
