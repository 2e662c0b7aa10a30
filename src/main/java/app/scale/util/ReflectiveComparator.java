/*
 * Adapts a two-argument Kotlin function into a raw Comparator that hands each comparison to
 * CompareSupport.compareWith.
 */
package app.scale.util;

import kotlin.jvm.functions.Function2;

import java.util.Comparator;

class ReflectiveComparator implements Comparator {


    private final Function2 owner;

    public ReflectiveComparator(Function2 function2) {
        owner = function2;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return CompareSupport.compareWith(owner,o1,o2);
    }
}
