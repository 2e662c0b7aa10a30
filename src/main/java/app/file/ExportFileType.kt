/*
 * Pairs of prefix and extension for images exported to the gallery.
 */
package app.file

enum class ExportFileType constructor(
        val prefix: String,
        val suffix: String
) {
    Camera("teltaria", ".jpg");
}
