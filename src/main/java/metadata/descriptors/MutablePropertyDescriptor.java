/*
 * Describes a property member with its getter, setter, backing and delegate fields, and context
 * receivers.
 */
package metadata.descriptors;

import java.util.Collection;
import java.util.List;

import types.TypeSubstitutor;

public interface MutablePropertyDescriptor extends CallableMemberDescriptor, AccessorOwner {
    PropertyGetterDescriptor getGetter();

    PropertySetterDescriptor getSetter();

    ResultListener getBackingField();

    ResultListener getDelegateField();

    List<PropertyOwner> getContextReceivers();

    /**
     * Like getOverriddenDescriptors and substitute below, narrows the inherited return type so
     * results stay MutablePropertyDescriptor.
     */
    MutablePropertyDescriptor getOriginalCallable();

    @Override
    Collection<? extends MutablePropertyDescriptor> getOverriddenDescriptors();

    MutablePropertyDescriptor substitute(TypeSubstitutor typeSubstitutor);

 }
