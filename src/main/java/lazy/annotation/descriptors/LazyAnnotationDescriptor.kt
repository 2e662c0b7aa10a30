/*
 * Describes a deprecated annotation whose arguments ignore the annotation model: a lazily created
 * map, built once by the storage manager, holding only the message "Deprecated in Java".
 */
package lazy.annotation.descriptors

import builtins.BuiltinNames
import names.Identifier
import resolve.ResolutionContext
import storage.getValue
import structure.AnnotationModel
import values.ArgumentValue
import values.StringArgumentValue

internal class LazyAnnotationDescriptor(
        annotation: AnnotationModel?,
        c: ResolutionContext
) : AnnotationDescriptorBase(c, annotation, BuiltinNames.Annotations.deprecated) {
    override val allValueArguments: Map<Identifier, ArgumentValue<*>> by c.storageManager.createLazyValue {
        mapOf(AnnotationNames.deprecatedMessage to StringArgumentValue("Deprecated in Java"))
    }
}
