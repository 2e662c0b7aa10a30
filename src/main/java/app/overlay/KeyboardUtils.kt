/*
 * Extension functions that open or close the soft keyboard through the InputMethodManager system
 * service, plus a focus listener that combines them for an EditText. Each call quietly does
 * nothing when the service cannot be obtained as an InputMethodManager.
 */
package app.overlay

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

// ----------------------------------------------------
// Extension functions
// ----------------------------------------------------
/**
 * ActivityでViewのフォーカスからソフトキーボードを閉じる
 */
fun Activity.hideKeyboard() {
    // Hiding needs a window token, so when no view has focus the call returns without hiding
    // anything.
    val view = this.currentFocus ?: return
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
        view.windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * ViewでViewのフォーカスからソフトキーボードを閉じる
 */
fun View.hideKeyboardFromView() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
        windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * 指定したViewでViewのフォーカスからソフトキーボードを開く
 */
fun View.showKeyboardForView() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
        this,
        InputMethodManager.SHOW_IMPLICIT
    )
}

/**
 * フォーカス時にキーボードを開いてカーソルを末尾へ移動し、フォーカスが外れたらキーボードを閉じる
 */
fun EditText.attachFocusKeyboard() {
    // Assigning this replaces any focus listener already set on the EditText.
    onFocusChangeListener = View.OnFocusChangeListener { view, isFocus ->
        (view as EditText).run {
            if (isFocus) {
                showKeyboardForView()
                try {
                    // Puts the cursor after the last character, e.g. text "abc" gives selection 3;
                    // any exception is printed and the keyboard stays open.
                    setSelection(text.toString().length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                hideKeyboardFromView()
            }
        }
    }
}
