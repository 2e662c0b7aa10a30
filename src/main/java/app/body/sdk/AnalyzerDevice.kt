package app.body.sdk

/**
 * Device information model
 *
 * @property mac MAC address
 * @property name Device name
 * @property blueToothName Bluetooth broadcast name
 *
 */
data class AnalyzerDevice(val mac: String, val name: String, val blueToothName: String)
