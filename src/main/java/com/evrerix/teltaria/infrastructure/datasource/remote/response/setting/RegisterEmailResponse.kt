/*
 * Holds one new_email string, wrapped unchanged in EmailUpdateRequest by translate.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class RegisterEmailResponse(
    val new_email: String
)
