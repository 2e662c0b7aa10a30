/*
 * Tags which health source, if any, supplied a CooperateHealthcareData record.
 */
package cooperate.health

enum class CooperateAppType {
    GOOGLE_FIT, HEALTH_CONNECT, NONE;
}
