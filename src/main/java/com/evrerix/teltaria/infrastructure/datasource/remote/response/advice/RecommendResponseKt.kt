/*
 * Converts a recommendation response into the domain RecommendList. ad_list and column_list are
 * each mapped element by element, in order, into RecommendAd with the same field copy, so both
 * output lists keep the input sizes and ordering.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import app.sponsor.RecommendList
import app.sponsor.fromValue

/**
 * [RecommendResponse]を[RecommendList]に変換する。
 */
fun RecommendResponse.translate(): RecommendList {
    // map yields a List, so each mapped result is wrapped in a new ArrayList before being passed
    // as adList and columnList.
    return RecommendList(
        adList = ArrayList(ad_list.map {
            // recommend_type goes through fromValue and the other strings are copied unchanged.
            // video becomes a RecommendVideo only when the response carries one and is null
            // otherwise.
            RecommendList.RecommendAd(
                recommendType = fromValue(it.recommend_type),
                sponsorName = it.sponsor_name,
                linkImage = it.link_image,
                linkImageWidth = it.link_image_width,
                linkImageHeight = it.link_image_height,
                linkText = it.link_text,
                linkUrl = it.link_url,
                detailHtml = it.detail_html,
                video = it.video?.let { video ->
                    RecommendList.RecommendVideo(
                        videoId = video.video_id,
                        videoUrl = video.video_url
                    )
                }
            )
        }),
        columnList = ArrayList(column_list.map {
            // This is the same mapping as for ad_list, so a change to one block needs the matching
            // change here to keep ads and columns consistent.
            RecommendList.RecommendAd(
                recommendType = fromValue(it.recommend_type),
                sponsorName = it.sponsor_name,
                linkImage = it.link_image,
                linkImageWidth = it.link_image_width,
                linkImageHeight = it.link_image_height,
                linkText = it.link_text,
                linkUrl = it.link_url,
                detailHtml = it.detail_html,
                video = it.video?.let { video ->
                    RecommendList.RecommendVideo(
                        videoId = video.video_id,
                        videoUrl = video.video_url
                    )
                }
            )
        })
    )
}
