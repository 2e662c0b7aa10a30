/*
 * Builds and starts one-shot view animations: scale-in, pulse, slide, pop-in and bounce-in for
 * single views. It also runs a radial burst for a set of ExpandableOvalLineView effects. Each call
 * creates its own AnimatorPlayer and holds no state between calls.
 */
package app.fentevio.mission

import android.animation.Animator
import android.view.View
import app.animation.AnimatorPlayer
import app.animation2.AnimationValues.FloatValues
import app.animation2.AnimationValues.IntValues
import app.animation2.FadeAnimation
import app.animation2.ScaleXAnimation
import app.animation2.ScaleYAnimation
import app.animation2.TranslationXAnimation
import app.animation2.TranslationYAnimation
import app.animation2.ValueAnimation
import app.animation2.ValueUpdater.LayoutWidthUpdater
import app.overlay.DisplayHelper
import com.evrerix.teltaria.ui.challenge.tutorial7days.ExpandableOvalLineView
import kotlin.math.cos
import kotlin.math.sin

object MissionAnimator {

    private const val expandRadiusDp = 40f
    /**
     * Used as extra outward distance in dp and as the peak outline width in dp.
     */
    private const val effectCount = 15

    fun animateIn(view: View, delay: Long = 300) {
        // Scales from 0 through a 1.1 overshoot back to 1 over 400 ms, while the fade runs only
        // during the first 200 ms.
        AnimatorPlayer().playAllVarargs(
            ScaleXAnimation(view, FloatValues(0f, 1.1f, 1f))
                .createAnimator(400, delay),
            ScaleYAnimation(view, FloatValues(0f, 1.1f, 1f))
                .createAnimator(400, delay),
            FadeAnimation(view, true)
                .createAnimator(400 / 2, delay),
        )
    }

    fun pulse(view: View) {
        // Both axes use the same 600 ms delay, so they start together after the view has had time
        // to appear.
        AnimatorPlayer().playAllVarargs(
            ScaleXAnimation(view, FloatValues(1f, 1.2f, 1f))
                .createAnimator(600, 600),
            ScaleYAnimation(view, FloatValues(1f, 1.2f, 1f))
                .createAnimator(600, 600),
        )
    }

    /**
     * Each view flies outward along its own rotation angle. All animators share one start delay of
     * `step` × 200 ms and play together.
     */
    fun animateEffects(effects: Array<ExpandableOvalLineView>, step: Int = 2) {

        val delay = step * 200L
        // Reads density from the first effect, so the array must not be empty.
        val density: Float = DisplayHelper.getDensity(effects[0].context)

        val animators = ArrayList<Animator>()
        for (view in effects) {
            val rot = toRadians(view.rotation)
            // With rotation 0 and density 2, X goes 40 → 80 → 80 → 110 px while Y stays 0;
            // rotation 90 puts the same path on Y.
            val targetX = cos(rot) * expandRadiusDp * density
            val targetY = sin(rot) * expandRadiusDp * density
            TranslationXAnimation(view,
                FloatValues(
                    targetX / 2,
                    targetX,
                    // 유지
                    targetX,
                    cos(rot) * (expandRadiusDp + effectCount) * density
                )).createAnimator(600, delay)?.let { animators.add(it) }
            TranslationYAnimation(view,
                FloatValues(
                    targetY / 2,
                    targetY,
                    // 유지
                    targetY,
                    sin(rot) * (expandRadiusDp + effectCount) * density
                )).createAnimator(600, delay)?.let { animators.add(it) }
            // 외곽선 길이 연장
            ValueAnimation(view.getExpandView(),
                LayoutWidthUpdater(
                    IntValues(
                        0,
                        0,
                        (effectCount * density).toInt(),
                        0
                    )
                )).createAnimator(600, delay)?.let { animators.add(it) }

            // The fade lasts 800 ms, 200 ms longer than the motion, so views finish fading out
            // after they stop moving.
            FadeAnimation(view,
                FloatValues(0f, 1f, 1f, 1f, 0f)).createAnimator(800, delay)?.let { animators.add(it) }
        }
        AnimatorPlayer().playAll(animators)
    }

    // 도 → 라디안
    private fun toRadians(value: Float): Float {
        // For example, 90 becomes about 1.5708 and 180 about 3.1416, matching the radians `cos`
        // and `sin` expect.
        return (value * 0.017453292519943295).toFloat()
    }

    fun slideUp(view: View) {
        AnimatorPlayer().playAllVarargs(
            TranslationYAnimation(view, FloatValues(0f, -60f))
                .createAnimator(400, 200),
        )
    }

    fun popIn(view: View) {
        AnimatorPlayer().playAllVarargs(
            ScaleXAnimation(view, FloatValues(2.25f, 2.25f, 0.8f, 1f))
                .createAnimator(800, 0),
            ScaleYAnimation(view, FloatValues(2.25f, 2.25f, 0.8f, 1f))
                .createAnimator(800, 0),
            FadeAnimation(view, true).createAnimator(200, 0),
        )
    }

    fun bounceIn(view: View) {
        AnimatorPlayer().playAllVarargs(
            // scaleX: 0 → 1.5 → 0.9 → 1.0
            ScaleXAnimation(view, FloatValues(0f, 1.5f, 0.9f, 1f))
                .createAnimator(400, 600),
            ScaleYAnimation(view, FloatValues(0f, 1.5f, 0.9f, 1f))
                .createAnimator(400, 600),
            FadeAnimation(view, true)
                .createAnimator(400, 600)
        )
    }
}
