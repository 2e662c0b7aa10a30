/*
 * Copies each service into OtherServices.Service field by field, keeping list order; an empty
 * services list gives an empty OtherServices list.
 */
@file:JvmName("OtherServicesResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.OtherServices

fun OtherServicesResponse.translate (): OtherServices =
    OtherServices(
        services.map {
            OtherServices.Service(
                it.name,
                it.logo_url,
                it.description,
                it.setting_url
            )
        }
    )
