/*
 * Adds declared type parameters and an operator flag to a substitutable member that has parents.
 */
package metadata.descriptors;

import java.util.List;

public interface PropertyDescriptor extends VisibilityOwner, MemberDescriptor, DeclarationWithParents, Substitutable<PropertyDescriptor> {
    List<TypeParameterDescriptor> getDeclaredTypeParameters();
    boolean isOperator();
}
