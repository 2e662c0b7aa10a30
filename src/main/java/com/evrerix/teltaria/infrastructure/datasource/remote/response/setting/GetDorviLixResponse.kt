/*
 * Holds two email addresses and optional column, cheer and diary sections of raw flag and time
 * strings; translate maps them into DorviLix, and any section may be null.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class GetDorviLixResponse(
    val email1: String,
    val email2: String,
    val column: Column?,
    val cheer: Cheer?,
    val diary: Diary?
) {
    class Cheer(
        val code: String,
        val email1_flag: String,
        val email2_flag: String,
        val receive_time: String
    )

    class Column(
        val code: String,
        val email1_flag: String,
        val email2_flag: String
    )

    /**
     * Diary reuses Column for its three optional sub-sections, each translated like the top-level
     * column.
     */
    class Diary(
        val reject_time_start: String,
        val reject_time_end: String,
        val diary_diary_comment_add: Column?,
        val diary_comment_comment_add: Column?,
        val diary_favorite_add: Column?
    )
}
