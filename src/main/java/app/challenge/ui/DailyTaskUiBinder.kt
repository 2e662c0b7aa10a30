/*
 * Binds one ChallengeCardTaskBinding row from a DailyTaskUiModel. Complete tasks show a ring
 * progress, and other tasks show an icon. Text fields are refreshed only when their model value
 * changes, using view tags or cached strings. The progress caption is cached back into the model.
 */
package app.challenge.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.evrerix.teltaria.ui.views.common.applyProgress
import com.evrerix.teltaria.ui.views.common.getProgressPercentage
import com.evrerix.teltaria.ui.views.common.setAnimateProgressChanges
import app.ui.binding.ChallengeCardTaskBinding
import app.extension.setTextViewIfChanged
import jp.co.symetec.teltaria.R
import app.overlay.setGoneIf
import app.overlay.setVisibleIf
import app.ui.setOnSafeClickListener

class DailyTaskUiBinder {

    fun bindTask(
        binding: ChallengeCardTaskBinding,
        uiModel: DailyTaskUiModel,
        onClickListener: View.OnClickListener,
    ) {
        // The cast requires the row to be attached to a parent View. Rows inside a hidden
        // container are left as they are.
        if ((binding.root.parent as View).isGone) {
            return
        }

        // Rows that are neither actionable nor allAchieved get a null listener and are disabled,
        // so tapping them does nothing.
        binding.root.setOnSafeClickListener(
            onClickListener.takeIf { uiModel.actionable || uiModel.allAchieved })
        binding.root.isEnabled = uiModel.actionable || uiModel.allAchieved
        binding.group.setVisibleIf(uiModel.complete)
        binding.iconLeft.setVisibleIf(!binding.group.isVisible)

        if (uiModel.complete) {
            // Only the first progress change for a model animates. The ring is snapped to 0 with
            // animation off, then animation is turned on and expanded is set. Later changes are
            // applied with animation off.
            if (binding.ringProgressMain.getProgressPercentage() != uiModel.progress) {
                if (uiModel.expanded) {
                    binding.ringProgressMain.setAnimateProgressChanges(false)
                } else {
                    binding.ringProgressMain.setAnimateProgressChanges(false)
                    binding.ringProgressMain.applyProgress(0f)
                    binding.ringProgressMain.setAnimateProgressChanges(true)
                    uiModel.expanded = true
                }

                binding.ringProgressMain.applyProgress(uiModel.progress)
            }
        } else {
            val iconRes = uiModel.iconRes
            // A null tag on a new row forces the first icon load.
            if (binding.iconLeft.tag != iconRes) {
                binding.iconLeft.tag = iconRes
                binding.iconLeft.setImageResource(iconRes)
            }
        }

        val label = uiModel.label
        // The tag holds the last label object, and a label that is unequal to it reapplies text,
        // color and style together.
        if (binding.titleText.tag != label) {
            binding.titleText.tag = label
            binding.titleText.setTextViewIfChanged(label.text)
            binding.titleText.setTextColor(ContextCompat.getColor(binding.titleText.context, label.textColor))
            binding.titleText.setTypeface(null, label.textStyle)
        }

        val subtitle = uiModel.subtitle
        if (binding.countText.tag != subtitle) {
            binding.countText.tag = subtitle
            binding.countText.setTextViewIfChanged(subtitle.text)
            binding.countText.setTextColor(ContextCompat.getColor(binding.countText.context, subtitle.textColor))
        }

        binding.dateText.setTextViewIfChanged(
            uiModel.caption.ifEmpty {
                if (uiModel.dailyTask.actionTotalCount > 0) {
                    (binding.dateText.context.getString(
                        R.string.challengeProgress,
                        uiModel.dailyTask.actionAchievedCount,
                        uiModel.dailyTask.actionTotalCount,
                    ) + uiModel.dailyTask.actionUnit).also { result ->
                        uiModel.caption = result
                    }
                } else ""
            }
        )

        // The divider's visibility follows the tail flag.
        binding.divider.setGoneIf(uiModel.tail)
    }
}
