/*
 * Returns the constant of a wildcard-typed enum class that matches an exact name.
 */
package app.scale.util;

class EnumUtil {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object enumValueOf(Class<? extends Enum<?>> clazz, String name) {
        return Enum.valueOf((Class) clazz, name);
    }
}
