/*
 * Wraps an array of enum constants in EnumEntriesList to expose it as EnumEntries.
 */
package app.enums

public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
