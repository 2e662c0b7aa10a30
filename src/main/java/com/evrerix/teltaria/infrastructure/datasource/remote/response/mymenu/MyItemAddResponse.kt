/*
 * Holds an added item's name, authcode and optional cal text.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

data class MyItemAddResponse(
    val name: String,
    val authcode: String,
    val cal: String?
)
