/*
 * A frame layout that reports itself as Checkable but holds no check state of its own; every
 * Checkable call is forwarded to an optional delegate.
 */
package com.evrerix.teltaria.ui.views.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

class CheckableItemLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Checkable {
    private var delegate: Checkable? = null

    var checkableDelegate: Checkable?
        get() = delegate
        set(value) { delegate = value }

    protected fun finalize() {
        delegate = null
    }

    override fun isChecked(): Boolean {
        // With no delegate the layout reads as unchecked, and setChecked and toggle do nothing.
        return delegate?.isChecked ?: false
    }

    override fun setChecked(checked: Boolean) {
        delegate?.setChecked(checked)
    }

    override fun toggle() {
        delegate?.toggle()
    }
}
