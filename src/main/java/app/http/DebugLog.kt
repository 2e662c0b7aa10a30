/*
 * Forwards debug, info and warning messages to Android Log at the matching level, but only while
 * the private enabled flag, false here, is true.
 */
package app.http

import android.util.Log

/**
* DebugLogクラス
 *	コンソールへのロギングを担うクラス
*/
class DebugLog {
	companion object {
		//	ログを有効にする：true、無効にする：false
		//
		private val enabled = false
		
		//	各レベルのログ出力
		//
		fun debug(tag: String, text: String) {
			if (enabled) {
				Log.d(tag, text)
			}
		}
		
		fun info(tag: String, text: String) {
			if (enabled) {
				Log.i(tag, text)
			}
		}
		
		fun warn(tag: String, text: String) {
			if (enabled) {
				Log.w(tag, text)
			}
		}
	}
}
