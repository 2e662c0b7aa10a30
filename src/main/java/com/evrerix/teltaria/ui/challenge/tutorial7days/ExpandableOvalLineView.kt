/*
 * Inflates a fixed layout into this frame and gives callers colouring and access for its parts:
 * the start and end oval views share one drawable background, while the expand view gets a solid
 * colour resolved from a colour resource. Callers can then fetch the expand view directly, for
 * example to resize or animate it.
 */
package com.evrerix.teltaria.ui.challenge.tutorial7days

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.fentevio.mission.LayoutIds
import app.fentevio.mission.ViewIds

class ExpandableOvalLineView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        // Inflation runs in init, so the child views that setOvalColors and getExpandView look up
        // already exist right after construction.
        inflateContent()
    }

    private fun inflateContent() {
        LayoutInflater.from(context)?.apply {
            inflate(LayoutIds.expandableOvalLineView, this@ExpandableOvalLineView, true)
        }
    }

    fun setOvalColors(@DrawableRes ovalRes: Int, @ColorRes lineRes: Int) {
        findViewById<View>(ViewIds.startOval).setBackgroundResource(ovalRes)
        findViewById<View>(ViewIds.endOval).setBackgroundResource(ovalRes)
        findViewById<View>(ViewIds.expandView).setBackgroundColor(ContextCompat.getColor(context, lineRes))
    }

    fun getExpandView(): View = findViewById(ViewIds.expandView)
}
