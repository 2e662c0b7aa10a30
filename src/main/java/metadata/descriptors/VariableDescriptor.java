/*
 * A callable that also has a type of its own, returned by getType.
 */
package metadata.descriptors;

public interface VariableDescriptor extends CallableDescriptor {
    types.ProjectionType getType();

    @Override
    VisitableDescriptor getModule();
}
