/*
 * Describes a type parameter by its index, upper bounds, variance and its reified and crossinline
 * flags, and also gives a StorageManager.
 */
package metadata.descriptors;

import java.util.List;

import typesystem.TypeParameterMarker;

public interface TypeParameterDescriptor extends DeclarationWithParents, TypeParameterMarker {
    storage.StorageManager getStorageManager();

    boolean isCrossinline();

    TypeParameterDescriptor getOriginal();

    @Override
    types.TypeConstructor getContainingDeclaration();

    int getIndex();

    List<types.ProjectionType> getUpperBounds();

    types.Variance getVariance();

    boolean isReified();
}
