package bodyinfo

import app.bodyshape.BodyMeasurement

/**
 * What the body-measure screen shows: the measurement being edited (null before the first load)
 * and whether its values came from Health Connect.
 */
data class BodyInfoUiState(
    val bodyMeasurement: BodyMeasurement?,
    val isHealthConnectEnabledData: Boolean,
)
