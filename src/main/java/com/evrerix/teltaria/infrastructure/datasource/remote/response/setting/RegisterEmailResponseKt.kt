/*
 * Wraps the new_email string unchanged in EmailUpdateRequest; no parsing or checking happens here.
 */
@file:JvmName("RegisterEmailResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.EmailUpdateRequest

fun RegisterEmailResponse.translate (): EmailUpdateRequest {
    return EmailUpdateRequest(new_email)
}
