/*
 * Applies an EntryButtonUiModel to the card's entry button. Each view property is written only
 * when it differs from the current value, which keeps repeated binds cheap.
 */
package app.challenge.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginEnd
import app.ui.binding.ChallengeCardBinding
import app.ui.setOnSafeClickListener

class EntryButtonBinder {
	fun bind(binding: ChallengeCardBinding, uiModel: EntryButtonUiModel, onClickListener: View.OnClickListener) {
		with (binding.entryBtn) {
			// The view's tag caches the last icon resource, so setImageResource runs only when the
			// icon changes.
			if (tag != uiModel.iconRes) {
				tag = uiModel.iconRes
				setImageResource(uiModel.iconRes)
			}
			if (marginEnd != uiModel.marginEnd) {
				// This assumes the button's layout params are MarginLayoutParams. Reassigning
				// layoutParams makes the new margin take effect.
				layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
					this.marginEnd = uiModel.marginEnd
				}
			}
			if (isClickable != uiModel.clickable) isClickable = uiModel.clickable
			if (isFocusable != uiModel.focusable) isFocusable = uiModel.focusable
			// Enabled state follows clickable, so a non-clickable button is also shown disabled.
			if (isEnabled != uiModel.clickable) isEnabled = uiModel.clickable
			// The listener is set again on every bind.
			setOnSafeClickListener(onClickListener)
		}
	}
}
