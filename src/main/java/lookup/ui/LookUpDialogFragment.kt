/*
 * Shows the lookup help layout as a bottom sheet that closes when its OK button is tapped.
 */
package lookup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.LookUpHelpDialogBinding
import app.ui.setOnSafeClickListener

internal class LookUpDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView, and null outside that span.
     */
    private var binding: LookUpHelpDialogBinding? = null

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = LookUpHelpDialogBinding.inflate(inflater, container, false)
        // The OK button goes through the safe-click helper and then dismisses the sheet.
        binding.ok.setOnSafeClickListener(::onCloseClicked)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views that have already been
        // destroyed.
        binding = null
    }
}
