/*
 * Models a remote challenge-notification payload: two strings, plus a list of Completed entries
 * that each carry an id, name and message.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge

data class ChallengeNotificationsResponse(
    val new_challenge: String,
    val progress_challenge: String,
    val completed: List<Completed>,
) {
    data class Completed(
        val challenge_id: String,
        val name: String,
        val message: String,
    )
}
