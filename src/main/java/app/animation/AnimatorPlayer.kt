/*
 * Wraps animators in a new AnimatorSet, plays them simultaneously, starts it and returns the
 * running set.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet

/** AnimatorSet をまとめて実行するヘルパー。同時再生で開始。 */
class AnimatorPlayer {
    fun playAll(animators: Collection<Animator>): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }

    fun playAllVarargs(vararg animators: Animator?): AnimatorSet {
        return AnimatorSet().apply {
            // Null entries are dropped before the set is built.
            playTogether(animators.filterNotNull())
            start()
        }
    }
}
