/*
 * Describes a callable's receivers, value and type parameters, context receivers, return type and
 * overridden callables, and lets a Visitor dispatch on it.
 */
package metadata.descriptors;

import java.util.Collection;
import java.util.List;

public interface CallableDescriptor extends VisibilityOwner, ModuleContainer, Substitutable<CallableDescriptor> {
    CounterBinding getDispatchReceiverParameter();

    CounterBinding getExtensionReceiverParameter();

    List<ValueParameterDescriptor> getValueParameters();

    types.ProjectionType getReturnType();

    List<TypeParameterDescriptor> getTypeParameters();

   List<CounterBinding> getContextReceiverParameters();

    /**
     * Has no methods; accept returns whatever V the supplied visitor produces.
     */
    interface Visitor<V> {
    }

    Collection<? extends CallableDescriptor> getOverriddenDescriptors();

    CallableDescriptor getOriginalCallable();

    <V> V accept(metadata.descriptors.CallableDescriptor.Visitor<V> visitor);

    boolean isSuspend();
}
