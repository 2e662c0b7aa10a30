/*
 * Three-way status for a health app: installed, not installed, or not supported.
 */
package app.health.access

enum class HealthAppStatus {

    INSTALLED,
    NOT_INSTALLED,
    NOT_SUPPORTED

}
