/*
 * Raw value is the variant; isNotVariantB holds for every value but "ui_b", even empty or with
 * tests disabled.
 */
package app.abtest

object PremiumExpiredBannerAbTest : AbTestBase(
    "android_premium_expired_banner_ab_config",
    "",
    listOf("show_premium_expire_banner","tap_premium_expire_banner","tap_premium_renew_subscrption","show_premium_renew_dialog")
) {
    override fun getVariant():String{
        return this.value
    }

    fun isNotVariantB():Boolean{
        return this.value != "ui_b"
    }
}
