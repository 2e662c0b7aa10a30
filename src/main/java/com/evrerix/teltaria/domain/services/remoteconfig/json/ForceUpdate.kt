/*
 * Immutable holder for a forced-update prompt's version, texts, link and cancelable flag.
 */
package com.evrerix.teltaria.domain.services.remoteconfig.json

data class ForceUpdate(
    val version: Long,
    val title: String,
    val message: String,
    val link: String,
    val cancelable: Boolean
)
