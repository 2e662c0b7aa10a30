/*
 * A stateless helper that asks the InputMethodManager to show or toggle the soft keyboard.
 * focusAndShowKeyboard requests focus on a view and then toggles, so a keyboard that is already
 * showing may be hidden instead.
 */
package app.overlay

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class SoftInputHelper {

    /**
     * 特定のViewにソフトウェアキーボードの入力を委ねる
     *
     * @param contest : 元になるコンテキスト(呼び出し元のactivityのコンテキストなど)
     * @param target : 入力を受け取るターゲットView (EditText など)を指定します
     */
    fun showKeyboard(contest: Context, target: View) {
        (contest.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            target, InputMethodManager.SHOW_IMPLICIT
        )
    }


    /**
     * ソフトウェアキーボードを開く/閉じる
     *
     * ※ InputMethodManager.SHOW_IMPLICIT : 利用者が強く開こうとした訳ではなさそうな時
     * ※ InputMethodManager.SHOW_FORCED : 利用者が積極的に開こうとした時
     *
     * @param context 呼び出し元のContextを指定する (呼び出し元のactivityのコンテキストなど)
     */
    fun toggleKeyboard(context: Context?) {
        // A null context makes this a no-op.
        if (context == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun focusAndShowKeyboard(context: Context?, view: View?) {
        if (context == null) return
        if (view == null) return

        // toggleKeyboard names no view, so focus is requested first to decide which view receives
        // the input.
        view.requestFocus()
        toggleKeyboard(context)
    }
}
