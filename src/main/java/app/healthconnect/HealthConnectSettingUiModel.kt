/*
 * Derives the Health Connect settings display state from the install status and the connection
 * flag. Each value is computed once, at construction.
 */
package app.healthconnect

import app.health.access.HealthAppStatus
import jp.co.symetec.teltaria.R

data class HealthConnectSettingUiModel(
    private val healthConnectAvailability: HealthAppStatus,
    private val isHealthConnectConnected: Boolean,
) {
    val iconRes: Int = if (isHealthConnectConnected) R.drawable.healthconnect_connect else R.drawable.healthconnect_no_connect

    val notInstalled: Boolean = healthConnectAvailability == HealthAppStatus.NOT_INSTALLED

    /**
     * Connect and disconnect never both show. For any status other than INSTALLED, neither of them
     * shows.
     */
    val showConnect: Boolean = healthConnectAvailability == HealthAppStatus.INSTALLED && !isHealthConnectConnected

    val showDisconnect: Boolean = healthConnectAvailability == HealthAppStatus.INSTALLED && isHealthConnectConnected
}
