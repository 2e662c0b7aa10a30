package com.evrerix.teltaria.domain.models.api.entity

/**
 * Open base holding a nullable message and a code starting at zero.
 */
open class MessageEntity {
    var message: String? = null
    var code: Int? = 0
}
