package scan

/**
 * How the scale scan sheet runs: PAIRING finds and stores a new scale, SYNC connects to the stored
 * one and takes a measurement.
 */
enum class PairingMode {
    PAIRING,
    SYNC,
}
