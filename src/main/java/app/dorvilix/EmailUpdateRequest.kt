/*
 * Wraps only the new email address, kept private, for an update request.
 */
package app.dorvilix

class EmailUpdateRequest(
    private val newEmail: String,
)
