package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of agreement/check: the publish time of the latest terms and of the terms the user agreed
 * to, as numeric text.
 */
class AgreementCheckEntity : MessageEntity() {
    var latest_pubtime: String? = null
    var agreed_pubtime: String? = null
}
