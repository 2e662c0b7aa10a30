/*
 * Holds the list of services with name, logo, description and setting URL strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class OtherServicesResponse(
    val services: List<Service>
) {
    class Service(
        val name: String,
        val logo_url: String,
        val description: String,
        val setting_url: String
    )
}
