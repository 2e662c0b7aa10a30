/*
 * Fills one row of a body-shape transition list with a formatted date and five measurement blocks.
 * Each block takes its icon, label, value, arrow, arrow visibility, colour and difference text
 * from fields of the ui model. The holder only copies these precomputed values into views. Beyond
 * that, it sets arrow and divider visibility and the row's bottom margin.
 */
package search.sleep

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.overlay.scaleDp
import app.ui.binding.BodyShapeTransitionItemBinding
import bodyinfo.BodyShapeTransitionItemUiModel
import date.DateFormatter
import jp.co.symetec.teltaria.R

/**
 * Binds one BodyShapeTransitionItemUiModel to five measurement blocks, each with an icon, a label, a value, a
 * change arrow and a coloured difference.
 */
class BodyViewHolder(private val binding: BodyShapeTransitionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Every view is set on each call, including hidden arrows and the bottom margin (12 dp through
     * scaleDp when addBottomMargin is true, otherwise 0). A recycled holder therefore keeps
     * nothing from its previous item. The cast of the root's layout params expects the parent to
     * supply MarginLayoutParams.
     */
    fun bindUiModel(uiModel: BodyShapeTransitionItemUiModel, addBottomMargin: Boolean) {
        // The centimetre unit string is read once per bind and appended after each of the five
        // difference texts.
        val unit = binding.root.context.getString(R.string.strUnitCm)
        binding.date.text = DateFormatter.format(uiModel.data.date)
        binding.bust.apply {
            image.setImageResource(uiModel.chestIcon)
            name.setText(uiModel.bustLabel)
            value.text = uiModel.weightText
            arrow.setImageResource(uiModel.weightIcon)
            // With no difference the arrow is GONE rather than INVISIBLE, so it takes no space in
            // the block.
            arrow.visibility = if (uiModel.hasWeightDiff) View.VISIBLE else View.GONE
            diff.apply {
                // The model holds a colour resource id, which is resolved here through the view's
                // own context.
                setTextColor(ContextCompat.getColor(this.context, uiModel.weightColor))
                text = "${uiModel.weightDiffText}$unit"
            }
        }
        binding.waist.apply {
            image.setImageResource(uiModel.waistIcon)
            name.setText(uiModel.waistLabel)
            value.text = uiModel.bodyFatText
            arrow.setImageResource(uiModel.bodyFatIcon)
            arrow.visibility = if (uiModel.hasBodyFatDiff) View.VISIBLE else View.GONE
            diff.apply {
                setTextColor(ContextCompat.getColor(this.context, uiModel.bodyFatColor))
                text = "${uiModel.bodyFatDiffText}$unit"
            }
        }
        binding.hips.apply {
            image.setImageResource(uiModel.hipsIcon)
            name.setText(uiModel.hipsLabel)
            value.text = uiModel.muscleMassText
            arrow.setImageResource(uiModel.muscleIcon)
            arrow.visibility = if (uiModel.hasMuscleDiff) View.VISIBLE else View.GONE
            diff.apply {
                setTextColor(ContextCompat.getColor(this.context, uiModel.muscleColor))
                text = "${uiModel.muscleDiffText}$unit"
            }
        }
        binding.upperArm.apply {
            image.setImageResource(uiModel.armIcon)
            name.setText(uiModel.upperArmLabel)
            value.text = uiModel.waterText
            arrow.setImageResource(uiModel.waterIcon)
            arrow.visibility = if (uiModel.hasWaterDiff) View.VISIBLE else View.GONE
            diff.apply {
                setTextColor(ContextCompat.getColor(this.context, uiModel.waterColor))
                text = "${uiModel.waterDiffText}$unit"
            }
        }
        binding.calf.apply {
            image.setImageResource(uiModel.legIcon)
            name.setText(uiModel.calfLabel)
            value.text = uiModel.boneMassText
            arrow.setImageResource(uiModel.boneIcon)
            arrow.visibility = if (uiModel.hasBoneDiff) View.VISIBLE else View.GONE
            diff.apply {
                setTextColor(ContextCompat.getColor(this.context, uiModel.boneColor))
                text = "${uiModel.boneDiffText}$unit"
            }
            // Only the last block hides its divider; the other four keep the visibility their
            // layout gives them.
            divider.visibility = View.GONE
        }

        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            if (addBottomMargin) binding.root.context.scaleDp(12f).toInt() else 0
    }
}
