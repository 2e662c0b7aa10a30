/*
 * Adds a Kind, copying and settable overrides to CallableDescriptor for callables that are also
 * members.
 */
package metadata.descriptors;

import java.util.Collection;

public interface CallableMemberDescriptor extends CallableDescriptor, MemberDescriptor {

    enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        /**
         * True for DECLARATION, DELEGATION and SYNTHESIZED; only FAKE_OVERRIDE counts as not real.
         */
        public boolean isReal() {
            return this != FAKE_OVERRIDE;
        }
    }

    CallableMemberDescriptor copyDescriptor();

    CallableMemberDescriptor copyWithChanges(VisitableDescriptor visitableDescriptor, Modality modality, Visibility visibility, metadata.descriptors.CallableMemberDescriptor.Kind kind, boolean flag);

    metadata.descriptors.CallableMemberDescriptor.Kind getKind();

    /**
     * Narrows the inherited result so that overrides of a member are themselves members, the same
     * type setOverriddenDescriptors accepts.
     */
    @Override
    Collection<? extends metadata.descriptors.CallableMemberDescriptor> getOverriddenDescriptors();

    void setOverriddenDescriptors(Collection<? extends metadata.descriptors.CallableMemberDescriptor> collection);
}
