/*
 * Shows a bottom sheet with either a title and message or a caption and an image, each with one
 * text that dismisses the sheet when tapped. The two companion functions differ only in which
 * extra resource they put into the arguments. onCreateView picks the layout by checking those
 * arguments, message before image. Both functions first dismiss any fragment already registered
 * under the shared tag, then show the new one under that tag.
 */
package dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.ModalDialogImageBinding
import app.ui.binding.ModalDialogMessageBinding
import app.ui.setOnSafeClickListener

class ModalDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        fun showWithMessage(
            fragmentManager: FragmentManager,
            @StringRes title: Int,
            @StringRes message:Int,
            @StringRes buttonText:Int){
            // NOTE: If a fragment with the same tag exists, dismiss it before showing
            // a new one
            fragmentManager.findFragmentByTag(ModalDialogFragment.TAG).also { existing ->
                if (existing == null) return@also
                existing as ModalDialogFragment
                // Dismissing with state loss allowed lets this work even after the fragment
                // manager has saved its state.
                existing.dismissAllowingStateLoss()
            }
            ModalDialogFragment()
                .apply {
                    arguments = bundleOf(
                        Pair(ARG_TITLE, title),
                        Pair(ARG_MESSAGE, message),
                        Pair(ARG_BUTTON_TXT, buttonText)
                    )
                }
                .show(fragmentManager, TAG)
        }

        fun showWithImage(
            fragmentManager: FragmentManager,
            @StringRes title: Int,
            @DrawableRes leftImage:Int,
            @StringRes buttonText:Int){
            // NOTE: If a fragment with the same tag exists, dismiss it before showing
            // a new one
            fragmentManager.findFragmentByTag(ModalDialogFragment.TAG).also { existing ->
                if (existing == null) return@also
                existing as ModalDialogFragment
                existing.dismissAllowingStateLoss()
            }
            ModalDialogFragment()
                .apply {
                    arguments = bundleOf(
                        Pair(ARG_TITLE, title),
                        Pair(ARG_IMAGE, leftImage),
                        Pair(ARG_BUTTON_TXT, buttonText)
                        )
                }
                .show(fragmentManager, TAG)
        }

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_IMAGE = "ARG_IMAGE"
        private const val ARG_BUTTON_TXT = "ARG_BUTTON_TXT"
       /**
        * Shared by both show functions, so a new sheet of either kind replaces the other.
        */
       private const val TAG = "ModalDialogFragment"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Returning null here gives the sheet no content view.
        val args = this.arguments?: return null

        // A missing key reads as 0, which no resource id uses, so 0 means this variant was not
        // requested. Example: showWithImage stores no message, so this is 0 and the image check
        // below decides.
        val hasMessageType = args.getInt(ARG_MESSAGE, 0)

        if (hasMessageType != 0){
            return createMessageView(inflater,container,args)

        }

        val hasImageType = args.getInt(ARG_IMAGE, 0)

        if (hasImageType != 0) {

            return createImageView(inflater, container, args)
        }

            // Reached only when neither a message id nor an image id was stored.
            return null

    }

    private fun createMessageView(inflater: LayoutInflater,
                                  container: ViewGroup?,
                                  args: Bundle): View {
        return ModalDialogMessageBinding.inflate(inflater,container,false).apply {

            titleText.setText(args.getInt(ARG_TITLE))
            messageText.setText(args.getInt(ARG_MESSAGE))
            okText.setText(args.getInt(ARG_BUTTON_TXT))

            okText.setOnSafeClickListener {
                // Tapping the button text closes the sheet; no result is passed back to the
                // caller.
                dismissAllowingStateLoss()
            }
        }.root
    }

    private fun createImageView(inflater: LayoutInflater,
                                container: ViewGroup?,
                                args: Bundle): View {
        return ModalDialogImageBinding.inflate(inflater,container,false).apply {

            captionText.setText(args.getInt(ARG_TITLE))
            leftImage.setImageResource(args.getInt(ARG_IMAGE))
            // In this layout the button text goes into messageText, which is also the view that
            // dismisses the sheet.
            messageText.setText(args.getInt(ARG_BUTTON_TXT))

            messageText.setOnSafeClickListener {
                dismissAllowingStateLoss()
            }
        }.root
    }

}
