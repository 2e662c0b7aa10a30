/*
 * Produces an error Resource with a new ServerException, usable for any element type.
 */
package app.state

import app.api3.Resource
import app.api3.ServerException

fun <T> createEmptyState() : Resource<T> {
    return Resource.error(ServerException())
}
