/*
 * Models a remote challenge listing split into three lists (not participated, participated,
 * expired), all built from the nested Challenge shape with its Progress and goals.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

data class ChallengesResponse(
    val not_participated: List<Challenge>,
    val participated: List<Challenge>,
    val expired: List<Challenge>,
) {
    /**
     * Only notice_text and the two completed_link fields are nullable, so every other field must
     * be present.
     */
    data class Challenge(
        val challenge_id: String,
        val challenge_status: String,
        val provider_name: String,
        val name: String,
        val detail_image1: String,
        val desc: String,
        val progress: Progress,
        val goals: List<ChallengeGoalResponse>,
        val notice_text: String?,
        val completed_link_label: String?,
        val completed_link_url: String?
    ) {
        /**
         * Both counts are Strings, so any arithmetic on them needs parsing first.
         */
        data class Progress(
            val total: String,
            val completed: String,
        )
    }
}
