/*
 * Converts SettingProfileResponse into UserProfile, parsing only gender and each group's status;
 * birthday, height and postcode stay strings exactly as received.
 */
@file:JvmName("SettingProfileResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.BelongFlag
import app.dorvilix.Gender
import app.dorvilix.UserProfile

fun SettingProfileResponse.translate (): UserProfile {
    return UserProfile(
        nickname,
        email1,
        email2,
        Gender fromValue gender,
        birthday,
        height,
        postcode,
        ArrayList<UserProfile.UserGroup>().apply {
            // Copies groups in order into a fresh ArrayList; an empty groups list yields an empty,
            // non-null list.
            groups.forEach {
                add(
                    UserProfile.UserGroup(
                        it.id,
                        it.name,
                        it.desc,
                        BelongFlag fromValue it.status
                    )
                )
            }
        }
    )
}
