/*
 * Holds the int or float keyframes that an animator interpolates between.
 */
package app.animation2

sealed class AnimationValues {
    class FloatValues(vararg val values: Float) : AnimationValues()
    class IntValues(vararg val values: Int) : AnimationValues()
}
