/*
 * Resolves an argument value for a field from its property descriptor; the nested singleton
 * implementation resolves nothing and returns null for every field.
 */
package lazy.annotation.descriptors

import declarations.PropertyDescriptor
import structure.FieldModel
import values.ArgumentValue

internal interface FieldValueResolver {
    object NullFieldValueResolver : FieldValueResolver {
        override fun resolveFieldValue(field: FieldModel, descriptor: PropertyDescriptor): ArgumentValue<*>? {
            return null
        }
    }

    fun resolveFieldValue(field: FieldModel, descriptor: PropertyDescriptor): ArgumentValue<*>?
}
