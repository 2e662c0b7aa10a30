/*
 * Maps the app's granted location permissions to a LocationPermission level: ALWAYS, USING_APP or
 * NOT. From Android Q on, background and fine location are checked separately; before Q, fine
 * location alone counts as ALWAYS.
 */
package app.http

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.types.LocationPermission

class PermissionUtil {
	companion object {
		private val TAG = "PermissionUtil"
		
		//	位置情報へのアクセス許可をチェック
		//
		private fun checkLocationPermission(context: Context, permission: String) : Boolean {
			DebugLog.debug(TAG, "checkLocationPermission")
			if (ContextCompat.checkSelfPermission(context, permission)
				!= PackageManager.PERMISSION_GRANTED) {
				DebugLog.debug(TAG,"権限なし($permission)")
				return false
			}
			DebugLog.debug(TAG,"権限あり($permission)")
			return true
		}
		
		//	位置情報へのアクセス許可状態を取得
		//
		fun getLocationPermission(context: Context) : LocationPermission {
			// Background location without fine location still yields NOT here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				val backGround = checkLocationPermission(
					context,
					Manifest.permission.ACCESS_BACKGROUND_LOCATION
				)
				val fine = checkLocationPermission(
					context,
					Manifest.permission.ACCESS_FINE_LOCATION
				)
				return if (backGround && fine) {
					LocationPermission.ALWAYS
				} else if (fine) {
					LocationPermission.USING_APP
				} else {
					LocationPermission.NOT
				}
			} else {
				val fine = checkLocationPermission(
					context,
					Manifest.permission.ACCESS_FINE_LOCATION
				)
				return if (fine) {
					LocationPermission.ALWAYS
				} else {
					LocationPermission.NOT
				}
			}
		}
	}
}
