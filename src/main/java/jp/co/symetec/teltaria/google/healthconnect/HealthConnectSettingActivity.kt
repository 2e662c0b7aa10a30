/*
 * Drives the Health Connect settings screen: install, connect, open settings and disconnect. All
 * state lives in the view model; the activity observes its connectivity model to switch views on
 * and off, and observes a one-shot event to show a dialog that leads to the settings. Permission
 * requests go through a launcher whose contract comes from the view model, and results are passed
 * back to it. onResume triggers a refresh, so returning from the store, the permission screen or
 * the settings updates the view. When started with the rationale action, it opens the privacy
 * policy in the in-app web view.
 */
package jp.co.symetec.teltaria.google.healthconnect

import app.di.AppContainer
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import app.ui.binding.HealthConnectSettingBinding
import app.googlefit2.HealthConnectClientManager
import app.livedata.EventObserver
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import app.screen.ScreenCode

class HealthConnectSettingActivity : BaseDrawerActivity() {

    /**
     * The factory builds the view model from the app container's repository; viewModels keeps the
     * same instance across configuration changes.
     */
    private val viewModel: HealthConnectSettingViewModel by viewModels {
        HealthConnectSettingViewModel.HealthConnectViewModelFactory()
    }

    private lateinit var binding: HealthConnectSettingBinding
    private lateinit var launcher: ActivityResultLauncher<Set<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        HealthConnectSettingBinding.inflate(layoutInflater)
            .also {
                binding = it
                setContentView(it.root)
            }

        // Registration must happen in onCreate, before the activity is started; registering later
        // throws IllegalStateException.
        launcher = registerForActivityResult(viewModel.createPermissionContract()) {
            viewModel.onPermissionResult(it)
        }

        // Runs only on first creation, so a rotation does not open the policy page a second time.
        if (savedInstanceState == null) {
            openPrivacyPolicyIfRequested(intent)
        }

        binding.run {
            setupToolbarWithNavigation(
                toolbar,
                getString(R.string.healthconnect_connect_title),
                1
            )
            toolbar.setNavigationOnClickListener { finish() }

            // The open-settings row and the disconnect button share showDisconnect, so they always
            // appear and disappear together.
            viewModel.connectivity.observe(this@HealthConnectSettingActivity) { model ->
                connectionStatusIcon.setImageResource(model.iconRes)
                installButton.visibility =
                    if (model.notInstalled) View.VISIBLE else View.GONE
                healthconnectConnectButton.visibility =
                    if (model.showConnect) View.VISIBLE else View.GONE
                openSettingLayout.visibility =
                    if (model.showDisconnect) View.VISIBLE else View.GONE
                disconnectButton.visibility =
                    if (model.showDisconnect) View.VISIBLE else View.GONE
            }

            // Fires when the view model posts a new Event after a run of empty permission results.
            viewModel.permissionRequest.observe(this@HealthConnectSettingActivity, EventObserver {
                showOpenSettingDialog()
            })

            installButton.setOnClickListener {
                launchHealthConnectInstall()
            }

            healthconnectConnectButton.setOnClickListener {
                requestHealthConnectPermissions()
            }

            openSettingLayout.setOnClickListener {
                openHealthConnectSettings()
            }

            disconnectButton.setOnClickListener {
                disconnectHealthConnect()
                // Android 14 (UPSIDE_DOWN_CAKE) and later show a different message from older
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Toast.makeText(
                        this@HealthConnectSettingActivity,
                        R.string.healthconnect_disconnect_on_exit,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@HealthConnectSettingActivity,
                        R.string.healthconnect_disconnected,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs after onCreate, so the first connectivity state is loaded here rather than in
        // onCreate.
        viewModel.refreshConnectivity()
    }

    private fun requestHealthConnectPermissions() {
        // The input set is whatever the repository's getPermissions returns at the time of the
        // click.
        launcher.launch(viewModel.grantedPermissions)
    }

    private fun disconnectHealthConnect() {
        viewModel.disconnect()
    }

    private fun openHealthConnectSettings() {
        // If the manager returns no intent, the click does nothing.
        HealthConnectClientManager.createSettingsIntent(this, AppContainer.getInstance().systemFlags.get())?.let {
            startActivity(it)
        }
    }

    private fun showOpenSettingDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.healthconnect_open_setting_description)
            .setPositiveButton(R.string.healthconnect_open_setting_ok) { _, _ ->
                openHealthConnectSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun openPrivacyPolicyIfRequested(intent: Intent) {
        // An intent without an action opens nothing.
        val action = intent.action ?: return
        if (action == HealthConnectClientManager.rationaleAction) {
            Intent(this, MyWebViewActivity::class.java).apply {
                putExtra(
                    "url",
                    "https://column.app.example/privacy-policy/?from-app=2&webview=true"
                )
            }.also {
                startActivity(it)
            }
        }
    }

    private fun launchHealthConnectInstall() {
        // Opens the store listing for the Health Connect package; when the user comes back,
        // onResume refreshes the view to show whether it is now installed.
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details").buildUpon()
                .appendQueryParameter(
                    "id",
                    HealthConnectClientManager.healthDataPackage
                )
                .appendQueryParameter(
                    "url",
                    "healthconnect://onboarding"
                )
                .build()
        ).also {
            startActivityForResult(it, ScreenCode.HEALTH_CONNECT.requestCode)
        }
    }
}
