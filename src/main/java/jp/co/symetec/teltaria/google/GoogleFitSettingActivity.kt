/*
 * Shows a screen where one button connects or disconnects Google Fit, and reflects the connection
 * state through an icon and the button image. onCreate creates the connector with a listener, and
 * that listener is the only place the images change. Button clicks and activity results are both
 * passed to the connector, so googleFit must be assigned in onCreate before either can reach this
 * class. When connected on Android 10 or later without the activity-recognition permission, a link
 * to this app's system settings page is shown.
 */
package jp.co.symetec.teltaria.google

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.GoogleFitActivityBinding
import app.googlefit2.GoogleFitConnector
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class GoogleFitSettingActivity : BaseDrawerActivity(), View.OnClickListener {
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var googleFit: GoogleFitConnector

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code, so the connector sees results for
        // any flow launched from this activity.
        googleFit.onActivityResult(this@GoogleFitSettingActivity, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = GoogleFitActivityBinding.inflate(layoutInflater)
            .also { setContentView(it.root) }

        binding.btnConnect.setOnClickListener(this)

        googleFit = GoogleFitConnector.create(
            this@GoogleFitSettingActivity,
            object : GoogleFitConnector.ConnectionListener {
                override fun onConnectionChanged(isConnected: Boolean, changed: Boolean) {
                    // Hidden first on every callback, so the link stays hidden when disconnected
                    // or when the permission is granted; only the branch below can show it again.
                    binding.googleFitOpenSetting.visibility = View.GONE

                    if (isConnected) {
                        binding.connection.setImageResource(R.drawable.googlefit_connect)
                        binding.btnConnect.setImageResource(R.drawable.btn_cancel)

                        // A successful connection clears the reconnect-deny flag held in the app
                        // container's connect flags.
                        appContainer.googleFitConnectFlags.get().setReConnectDeny(false)

                        // On Android 10+, check ACTIVITY_RECOGNITION permission
                        // Show UI for opening settings if not granted
                        if (!checkActivityRecognitionPermission()) {
                            binding.googleFitOpenSetting.run {
                                visibility = View.VISIBLE
                                // The listener is set again on each connected callback; it opens
                                // this app's details page, where the user can grant the permission
                                // by hand.
                                setOnClickListener {
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .apply {
                                                data = Uri.parse("package:${packageName}")
                                            }
                                    startActivity(intent)
                                }
                            }
                        }
                    } else {
                        binding.connection.setImageResource(R.drawable.googlefit_no_connect)
                        binding.btnConnect.setImageResource(R.drawable.btn_setting)
                    }
                }
            }
        )

        // The navigation icon simply closes the screen; the state is kept by the connector, not by
        // this activity.
        setupToolbarWithNavigation(binding.tb, getString(R.string.google_fit), 1)
        binding.tb.setNavigationOnClickListener { finish() }
    }

    override fun onClick(v: View) {
        // The same call handles both connect and disconnect; the connector chooses the direction,
        // and the UI only changes when it calls onConnectionChanged.
        googleFit.toggleConnection()
    }

    /**
     * Checks if the ACTIVITY_RECOGNITION permission is granted.
     * Always returns true on Android versions below Q.
     */
    private fun checkActivityRecognitionPermission(): Boolean {
        // ACTIVITY_RECOGNITION became a runtime permission in Android 10 (Q), so on older versions
        // it counts as granted and the settings link never appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
    }
}
