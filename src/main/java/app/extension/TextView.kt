/*
 * Extension helpers for text views. enableMultiLine lets text wrap over unlimited lines, and the
 * set-if-changed helpers write text and run their callback only when the shown text differs.
 */
package app.extension

import android.text.Spanned
import android.widget.EditText
import android.widget.TextView

fun TextView.enableMultiLine() {
    this@enableMultiLine.setHorizontallyScrolling(false)
    maxLines = Int.MAX_VALUE
}

inline fun EditText.setEditTextIfChanged(newText: String, onChangedBlock: () -> Unit = {}) {
    if (this@setEditTextIfChanged.text.toString() != newText) {
        setText(newText)
        onChangedBlock()
    }
}

inline fun TextView.setSpannedTextIfChanged(newText: Spanned, onChangedBlock: () -> Unit = {}) {
    // Compares plain strings, so a new Spanned that differs only in its spans is not applied and
    // the callback does not run.
    if (this@setSpannedTextIfChanged.text.toString() != newText.toString()) {
        this@setSpannedTextIfChanged.setText(newText)
        onChangedBlock()
    }
}

inline fun TextView.setTextViewIfChanged(newText: String, onChangedBlock: () -> Unit = {}) {
    if (this@setTextViewIfChanged.text.toString() != newText) {
        setText(newText)
        onChangedBlock()
    }
}
