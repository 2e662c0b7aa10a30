/*
 * Two authorization states, each paired with an integer code, 0 or 1.
 */
package app.types

enum class AuthorizationStatus(val code: Int) {
  NOT_AUTHORIZED(0), AUTHORIZED(1);
}
