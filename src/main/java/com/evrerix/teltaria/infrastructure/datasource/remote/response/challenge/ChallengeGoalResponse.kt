/*
 * Describes one challenge goal: its status, a progress tally kept as strings, and a Goto that
 * holds optional record actions or a url.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

import com.google.gson.annotations.SerializedName

/**
 * Gson fills labelWhen from the key "when", which is a Kotlin keyword.
 */
data class ChallengeGoalResponse (
    @field:SerializedName("when")
    val labelWhen: String,
	val name: String,
	val goal_status: String,
	val progress: Progress,
	val goto: Goto
) {
	data class Progress(
		val total: String,
		val completed: String,
		val unit: String
	)

	data class Goto(
		val record_meal: Action?,	// それぞれActionはnullable
		val record_work: Action?,
		val record_body: Action?,
		val url: String?	// urlはnullable
	) {
		data class Action(
			val yyyymmdd: String,   // yyyyMMdd形式の文字列
			val fields: String
		)
	}
}
