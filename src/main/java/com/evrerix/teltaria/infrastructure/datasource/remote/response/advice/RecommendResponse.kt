package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * 推薦結果レスポンスデータクラス
 */
data class RecommendResponse(
    val ad_list: ArrayList<Ad>,
    val column_list: ArrayList<Ad>
) {

    /**
     * 各種広告コンテンツデータクラス
     */
    data class Ad(
        val recommend_type: String,
        val sponsor_name: String,
        val link_image: String,
        val link_image_width: String,
        val link_image_height: String,
        val link_text: String,
        val link_url: String,
        val detail_html: String,
        val video: Video?
    )

    /**
     * 動画詳細データクラス
     */
    data class Video(
        val video_id: String,
        val video_url: String
    )
}
