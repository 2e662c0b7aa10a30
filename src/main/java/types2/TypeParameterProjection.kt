/*
 * Links a type parameter descriptor to its in projection and its out projection.
 */
package types2

import typechecker.TypeChecker
import types.ProjectionType
import metadata.descriptors.TypeParameterDescriptor

internal class TypeParameterProjection(
        val typeParameter: TypeParameterDescriptor,
        val inProjection: ProjectionType,
        val outProjection: ProjectionType
) {
    /**
     * Delegates to TypeChecker.DEFAULT.equalTypes, so the result follows that checker's type
     * equality rather than object equality.
     */
    fun hasEqualProjections(): Boolean =
            TypeChecker.DEFAULT.equalTypes(inProjection, outProjection)
}
