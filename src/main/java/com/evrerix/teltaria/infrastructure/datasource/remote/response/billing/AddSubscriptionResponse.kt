/*
 * Holds the result and message of a billing reply and copies both, unchanged, into an
 * AddSubscription.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.billing

import app.billing3.AddSubscription

class AddSubscriptionResponse(
    val result: String?,
    val message: String?
)

fun AddSubscriptionResponse.translate() = AddSubscription(
    result,
    message
)
