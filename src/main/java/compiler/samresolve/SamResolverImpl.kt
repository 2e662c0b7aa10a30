/*
 * Keeps the resolvers it is given and gets a memoized cache from the storage manager that maps
 * class descriptors to Kotlin types.
 */
package compiler.samresolve

import storage.MemoizedFunction
import storage.StorageManager
import types.KotlinType
import metadata.descriptors.ClassDescriptor

class SamResolverImpl(
    storageManager: StorageManager,
    samWithReceiverResolvers: Iterable<Any>
) : SamWithReceiverResolver {
    private val items = samWithReceiverResolvers

    private val resolverCache: MemoizedFunction<ClassDescriptor, KotlinType> = storageManager.createCache()
}
