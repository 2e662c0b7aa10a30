/*
 * Reads and writes single int and string values in named private SharedPreferences files; writes
 * use apply, which stores them asynchronously and reports no failure.
 */
package app.http

import android.content.Context
import android.content.SharedPreferences

class PrefsUtil {
	companion object {
		private fun getPrefs(context: Context, label: String): SharedPreferences {
			return context.getSharedPreferences(label, Context.MODE_PRIVATE)
		}
		
		fun getInt(context: Context, fileName: String, key: String): Int {
			// A missing key reads as 0.
			return getPrefs(context, fileName).getInt(key, 0)
		}
		
		fun putInt(context: Context, fileName: String, key: String, value: Int) {
			val editor = getPrefs(context, fileName).edit()
			editor.putInt(key, value)
			editor.apply()
		}
		
		fun putString(context: Context, fileName: String, key: String, value: String) {
			val editor = getPrefs(context, fileName).edit()
			editor.putString(key, value)
			editor.apply()
		}
	}
}
