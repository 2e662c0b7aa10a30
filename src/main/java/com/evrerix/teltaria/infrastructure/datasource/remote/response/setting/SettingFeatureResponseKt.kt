/*
 * Parses challenge_menu and shashoku through ToggleConverter, in that order, into a MenuPair;
 * nulls go to the converter unchanged.
 */
@file:JvmName("SettingFeatureResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.setting

import app.dorvilix.MenuPair
import app.toggle.ToggleConverter

fun SettingFeatureResponse.translateToFoodFeature (): MenuPair = MenuPair(
    ToggleConverter.fromString(this.challenge_menu),
    ToggleConverter.fromString(this.shashoku)
)
