package app.sponsor

data class RecommendList(
    val adList: List<RecommendAd>,
    val columnList: List<RecommendAd>
) {

    /**
     * Image width and height are kept as strings, so numeric use needs parsing.
     */
    data class RecommendAd(
        val recommendType: RecommendType,
        val sponsorName: String,
        val linkImage: String,
        val linkImageWidth: String,
        val linkImageHeight: String,
        val linkText: String,
        val linkUrl: String,
        val detailHtml: String,
        val video: RecommendVideo?
    )

    /**
     * RecommendAd.video is nullable, so an ad may carry no RecommendVideo at all.
     */
    data class RecommendVideo(
        val videoId: String,
        val videoUrl: String
    )
}
