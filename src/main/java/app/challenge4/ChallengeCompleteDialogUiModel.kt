/*
 * An immutable subtitle and message pair that implements Serializable, so both fields must stay
 * serializable.
 */
package app.challenge4

import java.io.Serializable

data class ChallengeCompleteDialogUiModel(
  val subTitle: String,
  val message: String
) : Serializable
