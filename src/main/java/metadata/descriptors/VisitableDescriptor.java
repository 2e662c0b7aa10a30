/*
 * Lets a descriptor report its original and its module, and accept a DescriptorVisitor with extra
 * data of type D.
 */
package metadata.descriptors;

public interface VisitableDescriptor extends NamedElement, annotations.AnnotatedElement {
    VisitableDescriptor getOriginal();

    VisitableDescriptor getModule();

    <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
}
