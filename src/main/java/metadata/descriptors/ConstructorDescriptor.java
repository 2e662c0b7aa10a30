/*
 * Describes a constructor as a FunctionDescriptor tied to the class it builds, and marks whether
 * it is primary.
 */
package metadata.descriptors;

import java.util.List;

import types.TypeSubstitutor;

public interface ConstructorDescriptor extends FunctionDescriptor {
    ClassDescriptor getConstructedClass();

    PropertyDescriptor getCorrespondingDescriptor();

    @Override
    types.ProjectionType getReturnType();

    @Override
    List<TypeParameterDescriptor> getTypeParameters();

    /**
     * Narrows substitution so the result stays a ConstructorDescriptor.
     */
    ConstructorDescriptor substitute(TypeSubstitutor typeSubstitutor);

    boolean isPrimary();

}
