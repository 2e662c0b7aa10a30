/*
 * Gives bottom sheet dialog fragments a shared theme and keeps the sheet's peek height equal to
 * the fragment view's height. onCreateDialog installs a show listener on the dialog. When the
 * dialog shows, that listener finds the Material bottom sheet view and registers a global layout
 * listener on it. Every later layout pass then resets the peek height.
 */
package app.overlay

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import jp.co.symetec.teltaria.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Dialog keeps a single show listener, so a subclass that sets its own on this dialog
            // replaces this one and loses the peek height setup.
            setOnShowListener { dialogInterface ->
                setupBottomSheet(this@BaseBottomSheetDialogFragment, dialogInterface)
            }
        }
    }

    companion object {

        private fun setupBottomSheet(
            fragment: BaseBottomSheetDialogFragment,
            dialogInterface: DialogInterface
        ) {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog. A
            // subclass returning another dialog type from onCreateDialog would throw
            // ClassCastException here.
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // The listener is never removed, so it runs on every layout of the sheet for as
                // long as its view tree lives.
                bottomSheet.viewTreeObserver?.addOnGlobalLayoutListener {
                    adjustPeekHeight(bottomSheet, fragment)
                }
            }
        }

        /**
         * Matches the peek height to the fragment view's height.
         */
        private fun adjustPeekHeight(
            bottomSheet: View,
            fragment: BaseBottomSheetDialogFragment
        ) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // With no fragment view, the existing peek height is kept. A view of height 0 sets the
            // peek height to 0.
            behavior.peekHeight = fragment.view?.height ?: behavior.peekHeight
        }
    }
}
