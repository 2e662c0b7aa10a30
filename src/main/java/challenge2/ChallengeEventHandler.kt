package challenge2

import daily.task.Challenge

internal class ChallengeEventHandler(private val fragment: ChallengeFragment) : Function1<Challenge, Unit> {

  /**
   * Joins the challenge that the participate dialog confirmed.
   */
  override operator fun invoke(challenge: Challenge) {
    fragment.viewModel.participateChallenge(challenge)
  }
}
