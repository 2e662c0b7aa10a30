package challenge2

import daily.task.Challenge

internal class ChallengeEventHandler(private val fragment: ChallengeFragment) : Function1<Challenge, Unit> {

  /**
   * Ignores the challenge value; every emission triggers participation.
   */
  override operator fun invoke(challenge: Challenge) {
    fragment.viewModel.participateChallenge()
  }
}
