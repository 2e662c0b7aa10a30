package com.evrerix.teltaria.domain.services.remoteconfig.json

/**
 * Remote config value of an A/B test: the variant and, when set, the registration date
 * (yyyyMMdd) from which it applies. Gson leaves an absent field null.
 */
data class RemoteConfigABTestJson(
    val variant: String?,
    val registration_date: String?
)
