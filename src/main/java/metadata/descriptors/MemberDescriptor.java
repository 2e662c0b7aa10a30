/*
 * Adds expect, actual and external flags and a modality to anything with a visibility and a
 * module.
 */
package metadata.descriptors;

public interface MemberDescriptor extends VisibilityOwner, ModuleContainer {
    boolean isActual();

    boolean isExpect();

    boolean isExternal();

    @Override
    Visibility getVisibility();

    Modality getModality();
}
