/*
 * Wraps one email string in a private, otherwise unexposed property.
 */
package app.dorvilix

class OldEmail(private val oldEmail: String)
