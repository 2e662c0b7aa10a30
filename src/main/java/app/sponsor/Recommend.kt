package app.sponsor

data class Recommend(
    val adList: List<Ad>,
    val columnList: List<Ad>
) {

    /**
     * Image width and height are kept as strings, so numeric use needs parsing.
     */
    data class Ad(
        val recommendType: RecommendType,
        val sponsorName: String,
        val linkImage: String,
        val linkImageWidth: String,
        val linkImageHeight: String,
        val linkText: String,
        val linkUrl: String,
        val detailHtml: String,
        val video: Video?
    )

    /**
     * Ad.video is nullable, so an ad may carry no Video at all.
     */
    data class Video(
        val videoId: String,
        val videoUrl: String
    )
}
