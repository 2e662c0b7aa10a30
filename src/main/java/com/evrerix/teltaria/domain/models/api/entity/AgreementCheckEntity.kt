package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of agreement/check; the app reads only whether the call succeeded.
 */
class AgreementCheckEntity : MessageEntity()
