/*
 * Pairs an API error code with an optional message.
 */
package com.evrerix.teltaria.domain.models.api.entity

import app.api2.ApiError

data class ErrorEntity(
    val errorCode: ApiError,
    val message: String?,
)
