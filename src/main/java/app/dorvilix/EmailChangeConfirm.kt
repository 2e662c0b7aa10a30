/*
 * Pairs a registration code with a new email address for an email change.
 */
package app.dorvilix

class EmailChangeConfirm(
    val registCode: String,
    val newEmail: String,
)
