/*
 * Base for view animations that holds its view weakly, makes it visible on a hardware layer with
 * show(), and puts back the layer type captured at construction with restoreLayerType().
 */
package app.animation

import android.animation.Animator
import android.view.View
import java.lang.ref.WeakReference

/** View ベースのアニメーションの基底クラス。
 *
 * できること:
 * - 指定した View を表示状態にし、ハードウェアレイヤーでアニメーション
 * - アニメーション後に元のレイヤータイプへ戻す
 *
 * @param view 操作対象のView（弱参照で保持）
 */
abstract class ViewAnimator(view: View) {
    private val viewReference: WeakReference<View> = WeakReference(view)

    protected val viewRef: WeakReference<View>
        get() = viewReference

    // Original layer type to restore later
    private val initialLayerType: Int = view.layerType

    abstract fun createAnimator(duration: Long = 300, startDelay: Long = 0): Animator?

    // 表示状態にしてハードウェアレイヤーを有効にする
    fun show() {
        // Does nothing if the view has already been garbage-collected.
        val view = viewReference.get()
        if (view != null) {
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
            if (view.layerType != View.LAYER_TYPE_HARDWARE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        }
    }

    fun restoreLayerType() {
        val view = viewReference.get()
        if (view != null && view.layerType != initialLayerType) {
            view.setLayerType(initialLayerType, null)
        }
    }

    companion object
}
