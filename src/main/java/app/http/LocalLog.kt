/*
 * Appends timestamped lines with battery percent and status to one log file per day under the
 * app's external Documents directory. initialize must run first to set logDir from the context.
 * getLogFilePath builds each day's file name from logDir. writeLog returns at once while enabled
 * is false.
 */
package app.http

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.util.Log
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Locale

//	内部ロガー(ロギング用)
//
class LocalLog {
	companion object {
	
		//	ログを有効にする：true、無効にする：false
		//
		private val enabled = false
		
		var logDir: String = ""
		
		fun getBatteryInfo(context: Context): String {
			val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			// Registering a null receiver for the sticky battery-changed intent returns its last
			// broadcast without subscribing; a null result yields -1 for both values.
			val batteryStatus = context.registerReceiver(null, ifilter)
			val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
			val batteryPct = batteryStatus?.let {
				val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
				val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
				// Percent as a float, e.g. level 45 of scale 50 gives 90.0.
				level * 100 / scale.toFloat()
			}
			return "${batteryPct ?: -1.0F}, $status"
		}
		
		fun getLogFilePath(): String {
			// The file name holds only the date, so all entries of one day go to the same file.
			val sf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPANESE)
			return getLogDirectory() + "/" + sf.format(System.currentTimeMillis()) + ".log"
		}
		
		fun getLogDirectory(): String {
			return logDir
		}
		
		//	コンテキストからパスを取得
		//
		fun initialize(context: Context) {
			Log.d("LocalLogUtil", "LocalLogUtil.initialize")
			
			val external = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
			if (external != null) {
				logDir = external.absolutePath
				Log.d("LocalLogUtil", "path: [" + getLogDirectory() + "]")
			} else {
				Log.d("LocalLogUtil", "external == null")
			}
		}
		
		//	内部ログの出力
		//
		fun writeLog(context: Context, text: String) {
			if (!enabled) {
				return
			}
			
			val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE)
			
			try {
				// Append mode keeps the earlier lines of the same day.
				val writer = FileWriter(getLogFilePath(), true)
				val pw = PrintWriter(BufferedWriter(writer))
				pw.println(sf.format(System.currentTimeMillis()) + ", " + getBatteryInfo(context) + ", " + text)
				pw.close()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
