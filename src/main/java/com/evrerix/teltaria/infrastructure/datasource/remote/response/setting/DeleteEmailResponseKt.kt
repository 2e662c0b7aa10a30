/*
 * Wraps the response's old_email string unchanged in the OldEmail domain type.
 */
@file:JvmName("DeleteEmailResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.OldEmail

fun DeleteEmailResponse.translate (): OldEmail {
    return OldEmail(old_email)
}
