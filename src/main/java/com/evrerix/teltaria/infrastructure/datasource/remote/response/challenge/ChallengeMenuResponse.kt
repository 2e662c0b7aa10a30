package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

import ra.c

/**
 * The response is a bare list of result items, so this type extends ArrayList.
 */
class ChallengeMenuResponse : ArrayList<ChallengeMenuResponse.ResultItemResponse>() {
	class ResultItemResponse(
		val name: String,
		val menus: List<MenuResponse>
	) {
		/**
		 * Only protein, fat and carbohydrate may be null; cal is non-null.
		 */
		class MenuResponse(
			val name: String,
			val code: String,
			val unit: String,
			val extra: String,
			val cal: String,
			@field:c("P")
			val protein: String?,
			@field:c("F")
			val fat: String?,
			@field:c("C")
			val carbohydrate: String?
		)
	}
}
