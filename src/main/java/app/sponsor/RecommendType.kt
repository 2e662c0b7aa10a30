/*
 * Pairs each recommendation type with its string code; Unknown covers data matching no code.
 */
package app.sponsor

enum class RecommendType(val value: String) {
    // 不明データ
    Unknown(""),
    CouponDetailMultiPerUser("1"),
    CouponDetailSinglePerUser("4"),
    DirectCouponMultiPerUser("2"),
    DirectCouponSinglePerUser("5"),
    FixedProductImage("3"),
    FixedProductYouTube("6")
}
