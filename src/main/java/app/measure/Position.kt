/*
 * Wraps one Int without overriding equals or hashCode. Two instances holding the same value are
 * therefore unequal.
 */
package app.measure

class Position(val value: Int) {}
