/*
 * Carries one old_email string, which translate wraps unchanged in an OldEmail.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class DeleteEmailResponse(
    val old_email: String
)
