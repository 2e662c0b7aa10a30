/*
 * Holds two optional flag strings later read by ToggleConverter into MenuPair.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

class SettingFeatureResponse(
    val challenge_menu: String?,
    val shashoku: String?
)
