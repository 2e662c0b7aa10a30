/*
 * Holds profile strings and the groups list; each Group carries an integer id and an integer
 * status that translate turns into BelongFlag.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class SettingProfileResponse(
    val nickname: String,
    val email1: String,
    val email2: String,
    val gender: String,
    val birthday: String,
    val height: String,
    val postcode: String,
    val groups: List<Group>
) {
    class Group(
        val id: Int,
        val name: String,
        val desc: String,
        val status: Int
    )
}
