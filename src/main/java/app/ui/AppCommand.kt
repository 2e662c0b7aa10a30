/*
 * Commands handled by ExternalLinkHelper.handleExternalAction; only ApiAuthed exists.
 */
package app.ui

enum class AppCommand {
    ApiAuthed,
    ;
}
