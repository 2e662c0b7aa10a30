/*
 * Converts GetDorviLixResponse into DorviLix; each private translate accepts a null section and
 * still builds its object, passing null flags to ReceiveFlag and empty strings to the time
 * parsers.
 */
@file:JvmName("GetDorviLixResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.DorviLix
import app.dorvilix.ReceiveFlag
import app.dorvilix.RejectTime
import app.dorvilix.RejectTimeSlot

fun GetDorviLixResponse.translate(): DorviLix =
    DorviLix(
        email1,
        email2,
        column.translate("column"),
        cheer.translate(),
        diary.translate()
    )

/**
 * code comes from the caller's label, not the response's code field, so null sections are still
 * named.
 */
private fun GetDorviLixResponse.Column?.translate(code: String): DorviLix.Column =
    DorviLix.Column(
        code,
        ReceiveFlag fromValue this?.email1_flag,
        ReceiveFlag fromValue this?.email2_flag
    )

private fun GetDorviLixResponse.Cheer?.translate(): DorviLix.Cheer =
    DorviLix.Cheer(
        "cheer",
        ReceiveFlag fromValue this?.email1_flag,
        ReceiveFlag fromValue this?.email2_flag,
        RejectTimeSlot.findByValue(this?.receive_time ?: "")
    )

/**
 * Parentheses make translate run on the property itself; a plain safe-call chain would yield null
 * for a null Diary.
 */
private fun GetDorviLixResponse.Diary?.translate(): DorviLix.Diary =
    DorviLix.Diary(
        RejectTime(this?.reject_time_start ?: "", true),
        RejectTime(this?.reject_time_end ?: "", false),
        (this?.diary_diary_comment_add).translate("diary_diary_comment_add"),
        (this?.diary_comment_comment_add).translate("diary_comment_comment_add"),
        (this?.diary_favorite_add).translate("diary_favorite_add")
    )
