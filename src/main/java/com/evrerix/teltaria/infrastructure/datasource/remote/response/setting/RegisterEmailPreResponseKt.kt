/*
 * Maps regist_code and new_email, in that order, into EmailChangeConfirm without altering them.
 */
@file:JvmName("RegisterEmailPreResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.EmailChangeConfirm

fun RegisterEmailPreResponse.translate (): EmailChangeConfirm {
    return EmailChangeConfirm(
        regist_code,
        new_email
    )
}
