/*
 * Exposes a declaration's original, its containing declaration and its source.
 */
package metadata.descriptors;

public interface DeclarationWithParents extends ModuleContainer {
    DeclarationWithParents getOriginal();

    types.TypeConstructor getContainingDeclaration();

    types.KotlinType getSource();
}
