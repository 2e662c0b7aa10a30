/*
 * Two service states, each tied to a lowercase string value.
 */
package app.types

enum class ServiceState(val value: String) {
  RUNNING("running"), STOP("stop");
}
