package com.evrerix.teltaria.infrastructure.datasource.remote.response

import app.api3.ApiException

/**
 * Outcome of one remote call: the entity on success, the ApiException on failure.
 */
class RemoteDataSourceResult<T> private constructor(
    val entity: T?,
    val apiException: ApiException?,
) {
    val isSuccess: Boolean
        get() = apiException == null

    /** The entity of a successful call; throws on a failure. */
    fun requireEntity(): T = entity ?: throw checkNotNull(apiException)

    companion object {
        fun <T> success(entity: T): RemoteDataSourceResult<T> = RemoteDataSourceResult(entity, null)

        fun <T> failure(apiException: ApiException): RemoteDataSourceResult<T> =
            RemoteDataSourceResult(null, apiException)
    }
}
