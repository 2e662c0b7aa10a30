/*
 * Builds a generic error Resource holding an UnknownApiException, for any result type.
 */
package app.datasource.remote

import app.api3.Resource
import app.api3.UnknownApiException

internal fun <T> errorResult(): Resource<T> {
    return Resource.error(UnknownApiException())
}
