/*
 * Holds a registration code and new email, both passed unchanged by translate.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class RegisterEmailPreResponse(
    val regist_code: String,
    val new_email: String
)
