/*
 * Reply to deleting a work entry, carrying total_calory as a string.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

class DeleteWorkResponse(
    val total_calory: String
)
