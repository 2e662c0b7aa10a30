/*
 * Wraps a single string, the maker name, as a response value.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

data class MenuRequestSetSettingResponse(
    val manuf_name: String
)
