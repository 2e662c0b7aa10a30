/*
 * A linear layout that makes its Checkable children act as a single-choice group. Every addView
 * overload hooks a click handler onto Checkable children. A click checks that child, unchecks the
 * others and calls onCheckedChangeListener with the new position, but only when the clicked
 * child's state changed. Children that are not Checkable are added normally and skipped by all
 * indexing.
 */
package com.evrerix.teltaria.ui.views.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import app.ui.setOnSafeClickListener

class CheckableLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The position is counted among Checkable children only, not among all children.
     */
    var onCheckedChangeListener: ((checkable: Checkable, position: Int) -> Unit)? = null

    /**
     * Builds a fresh list on each call, so with children [TextView, A, B], where A and B are
     * Checkable, B is position 1.
     */
    private fun getCheckableChildren(): ArrayList<Checkable> {
        return arrayListOf<Checkable>().apply {
            for (i in 0 until childCount) {
                (getChildAt(i) as? Checkable)?.run {
                    add(this)
                }
            }
        }
    }

    private fun setupCheckable(child: View) {
        (child as? Checkable)?.let {
            child.setOnSafeClickListener { view -> onChildClick(this, view) }
        }
    }

    override fun addView(child: View) {
        super.addView(child)
        setupCheckable(child)
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        setupCheckable(child)
    }

    override fun addView(child: View, width: Int, height: Int) {
        super.addView(child, width, height)
        setupCheckable(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        setupCheckable(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        setupCheckable(child)
    }

    /**
     * Gives -1 when no Checkable child is checked.
     */
    val checkedItemPosition: Int
        get() = getCheckableChildren().indexOfFirst { it.isChecked }

    fun setItemChecked(checkIndex: Int) {
        // An index outside the range, such as -1, unchecks every Checkable child.
        getCheckableChildren().forEachIndexed { index, checkable -> checkable.isChecked = index == checkIndex }
    }

    fun setItemChecked(target: Checkable) {
        // Compares with ==, so only the target stays checked; a target that is not a child leaves
        // all of them unchecked.
        getCheckableChildren().forEach { checkable -> checkable.isChecked = target == checkable }
    }

    companion object {
        private fun onChildClick(layout: CheckableLinearLayout, view: View?) {
            val checkable = view as Checkable
            val isChecked = checkable.isChecked
            layout.setItemChecked(checkable)
            // Clicking a child that is already checked leaves it checked, so no listener call is
            // made; only a click on an unchecked child reports a change.
            if (isChecked != checkable.isChecked) {
                layout.onCheckedChangeListener?.invoke(checkable, layout.checkedItemPosition)
            }
        }
    }
}
