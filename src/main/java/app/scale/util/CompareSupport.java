package app.scale.util;

import kotlin.jvm.functions.Function2;

/**
 * Runs a two-argument comparison function for a Comparator.
 */
class CompareSupport {
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareWith(Function2 compare, Object o1, Object o2) {
        return ((Number) compare.invoke(o1, o2)).intValue();
    }
}
