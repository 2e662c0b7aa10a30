/*
 * Internal subclass of ResultListener that adds no members of its own.
 */
package app.legacy

internal class FallbackHolder : ResultListener()
