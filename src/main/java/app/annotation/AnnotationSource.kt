/*
 * Wraps a Java annotation as a source element that reports SourceFile.NO_SOURCE_FILE as its
 * containing file.
 */
package app.annotation

import java.lang.annotation.Annotation
import app.source.SourceElement
import app.source.SourceFile

internal class AnnotationSource(
    val annotation: Annotation
) : SourceElement {

    override fun getContainingFile(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }
}
