/*
 * Binds one CoursePageUiModel to a recycled course card view. For most parts it stores the last
 * applied value in the view's tag and calls a setter only when the new value differs. A fresh view
 * has a null tag, so its first bind always applies. Visibility, description text and the click
 * listener are set on every bind.
 */
package eldavio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extension.setSpannedTextIfChanged
import app.extension.setTextViewIfChanged
import app.overlay.setVisibleIf
import app.ui.binding.CourseCardBinding
import app.ui.setOnSafeClickListener

class EldaVioViewHolder(
    private val binding: CourseCardBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        position: Int,
        uiModel: CoursePageUiModel,
        clickListener: View.OnClickListener
    ) {
        // ========================
        // トップラベル
        // ========================
        val topLabel = uiModel.topLabelModel.copy()
        // Comparing against a copy matters. updateSelectedPosition mutates the model's label in
        // place, so a tag holding the live object would equal it on every later bind, and a
        // selection change would never be redrawn.
        val oldTopLabel = binding.topText.tag
        if (oldTopLabel != topLabel) {
            binding.topText.tag = topLabel
            binding.topText.setText(topLabel.textRes)
            binding.topText.setBackgroundResource(topLabel.backgroundRes)
        }

        // ========================
        // カード
        // ========================
        val cardFrame = uiModel.backgroundRes
        val oldCardFrame = binding.cardFrame.tag
        // Resource ids are compared as boxed Ints against the tag. For example, moving the
        // selection away changes cyan to gray and triggers one setBackgroundResource.
        if (oldCardFrame != cardFrame) {
            binding.cardFrame.tag = cardFrame
            binding.cardFrame.setBackgroundResource(uiModel.backgroundRes)
        }

        // ========================
        // タイアップ・人気アイコン
        // ========================
        val tieUpIconRes = uiModel.tieUpIconRes
        val oldTieUpIconRes = binding.optionImage.tag
        if (oldTieUpIconRes != tieUpIconRes) {
            binding.optionImage.tag = tieUpIconRes
            binding.optionImage.setImageResource(uiModel.tieUpIconRes)
        }

        // ========================
        // コースアイコン
        // ========================
        val ratingIconRes = uiModel.ratingIconRes
        val oldRatingIconRes = binding.courseImage.tag
        if (oldRatingIconRes != ratingIconRes) {
            binding.courseImage.tag = ratingIconRes
            binding.courseImage.setImageResource(uiModel.ratingIconRes)
        }

        // ========================
        // サブタイトルロゴ
        // ========================
        val recommendIconRes = uiModel.recommendIconRes
        val oldRecommendIconRes = binding.courseSubTitleLogo.tag
        if (oldRecommendIconRes != recommendIconRes) {
            binding.courseSubTitleLogo.tag = recommendIconRes
            binding.courseSubTitleLogo.setImageResource(uiModel.recommendIconRes)
        }
        // Visibility is set outside the tag check, on every bind.
        binding.courseSubTitleLogo.setVisibleIf(uiModel.isRecommended)

        // ========================
        // コース名
        // ========================
        val nameModel = uiModel.nameModel
        val oldName = binding.courseNameText.tag
        // Text and color come from one data class, so a change in either the text or the course
        // reapplies both.
        if (oldName != nameModel) {
            binding.courseNameText.tag = nameModel
            binding.courseNameText.setTextViewIfChanged(nameModel.text)
            binding.courseNameText.setTextColor(
                binding.courseNameText.resources.getColor(nameModel.colorRes, null)
            )
        }

        // ========================
        // コースの説明
        // ========================
        binding.descText.setSpannedTextIfChanged(uiModel.description)

        // ========================
        // おすすめ文面 / アイコン
        // ========================
        binding.recommendText.setTextViewIfChanged(uiModel.recommendText)
        // The text and its icon share hasRecommendText, so the basic course, whose recommendText
        // is empty, hides both.
        binding.recommendText.setVisibleIf(uiModel.hasRecommendText)

        binding.recommendIcon.setVisibleIf(uiModel.hasRecommendText)

        // ========================
        // 詳細を見る
        // ========================
        val buttonModel = uiModel.buttonModel.copy()
        val oldButtonModel = binding.detailButton.tag
        // The copy is compared by course and position. After it becomes the tag, its position is
        // set to the bound position, which changes the tagged object but not uiModel.buttonModel.
        if (oldButtonModel != buttonModel) {
            binding.detailButton.tag = buttonModel
            buttonModel.position = position
            binding.detailButton.setTextColor(
                binding.detailButton.resources.getColor(buttonModel.colorRes, null)
            )
        }

        // The listener is reattached on every bind, so all cards share the adapter's one listener.
        binding.detailButton.setOnSafeClickListener(clickListener)
    }
}
