/*
 * Declares getModule from ModuleOwner again so that it returns a VisitableDescriptor.
 */
package metadata.descriptors;

public interface ModuleContainer extends ModuleOwner {
    @Override
    VisitableDescriptor getModule();
}
