/*
 * Describes a class: its kind and flags such as companion, data, inline, value and fun, its
 * constructors, companion object, nested classes and supertypes, and the member scopes used to
 * look up its contents.
 */
package metadata.descriptors;

import java.util.Collection;
import java.util.List;

public interface ClassDescriptor extends ClassLikeDescriptor, PropertyDescriptor {
    boolean isCompanion();

    CounterBinding getDefaultType();

    /**
     * Takes a TypeSubstitution, unlike getUnsubstitutedMemberScope, which takes none.
     */
    scopes.MemberScope getMemberScope(types.TypeSubstitution typeSubstitution);

    scopes.MemberScope getStaticScope();

    TypeRepresentation<types.KotlinType> getSealedSubclasses();

    scopes.MemberScope getUnsubstitutedMemberScope();

    List<CounterBinding> getSupertypes();

    boolean isValue();

    boolean isFun();

    /**
     * Several inherited getters are declared again here with narrower or restated return types,
     * such as getOriginal returning ClassDescriptor.
     */
    ClassDescriptor getOriginal();

    @Override
    VisitableDescriptor getModule();

    boolean isData();

    scopes.MemberScope getUnsubstitutedInnerClassesScope();

    Collection<BalanceRatings> getConstructors();

    ClassDescriptor getCompanionObject();

    ClassKind getKind();

    boolean isInline();

    @Override
    types.KotlinType getSource();

    BalanceRatings getUnsubstitutedPrimaryConstructor();

    @Override
    Visibility getVisibility();

    Collection<ClassDescriptor> getNestedClasses();

    @Override
    List<TypeParameterDescriptor> getDeclaredTypeParameters();

    @Override
    Modality getModality();
}
