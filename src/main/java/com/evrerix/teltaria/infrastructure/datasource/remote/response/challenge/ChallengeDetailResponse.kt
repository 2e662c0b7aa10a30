/*
 * Carries one challenge's detail as received, with each of its goals nested as a
 * ChallengeGoalResponse.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

/**
 * Only the cta, notice and completed-link fields may be null; prize_desc_header is the one Int
 * field.
 */
data class ChallengeDetailResponse(
	val challenge_id: String,
	val challenge_status: String,
	val provider_name: String,
	val name: String,
	val detail_image1: String,
	val release_end: String,
	val desc: String,
	val prize_image1: String,
	val prize_desc: String,
	val prize_desc_header: Int,
	val note: String,
	val goals: List<ChallengeGoalResponse>,
	val cta_label: String?,
	val cta_url: String?,
	val notice_text: String?,
	val completed_link_label: String?,
	val completed_link_url: String?
)
