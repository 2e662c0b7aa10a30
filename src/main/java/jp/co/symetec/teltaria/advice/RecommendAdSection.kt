/*
 * Binds sponsored recommendation data into recommendation ad views. bindColumns inflates one card
 * for each column-list entry into a GridLayout sized for two columns, and bindFirstRecommend fills
 * a single existing card with the first ad-list entry. Both send each ad through bindRecommendAd,
 * which sets text and visibility from RecommendUiModel, loads the image and embeds a YouTube
 * player for video ads. It also stores the ad's link URL in the root tag for the shared click
 * listener to read.
 */
package jp.co.symetec.teltaria.advice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import app.ui.binding.RecommendAdBinding
import app.overlay.getScreenWidth
import app.overlay.roundDpToPx
import app.teltaria.util.ImageGenerator
import jp.co.symetec.teltaria.R
import app.sponsor.RecommendList
import app.sponsor.RecommendType
import advice.pfc.ui.RecommendUiModel

/**
 * レコメンド広告セクションのView制御エントリーポイント。
 * このクラスを介してレコメンド広告セクションのView制御を行う。
 */
class RecommendAdSection {
    companion object {
        /**
         * カラムモードの広告リストをGridLayoutにバインドする。
         * 各カラムの幅を2カラムレイアウトに合わせて設定し、画像サイズを163:108の比率で調整する。
         */
        fun bindColumns(columns: GridLayout, recommend: RecommendList, listener: View.OnClickListener) {
            // Clearing first makes a repeated bind replace the cards instead of appending to them;
            // an empty column list hides the grid.
            columns.removeAllViews()
            if (recommend.columnList.isEmpty()) {
                columns.isVisible = false
                return
            }
            columns.isVisible = true
            val screenWidth = columns.context.getScreenWidth()
            // Each column is half the screen minus a 12dp margin. For example, on a 1080px screen
            // where roundDpToPx(12) gives 36, the column is 504px, the image width is 468px and
            // the height is 468/163*108 ≈ 310px.
            val columnWidth = screenWidth / 2 - roundDpToPx(12)

            val short = columnWidth - roundDpToPx(12)
            val width = short
            val height = width / 163f * 108f

            val inflater = columns.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE,
            ) as LayoutInflater
            for (ad in recommend.columnList) {
                val binding = RecommendAdBinding.bind(
                    inflater.inflate(R.layout.content_recommend_column, columns, false),
                )
                binding.root.layoutParams.width = columnWidth
                // Only the image height is set here; CENTER_CROP fills that box while keeping the
                // picture's aspect ratio.
                binding.image.layoutParams.height = height.toInt()
                binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
                bindRecommendAd(binding, ad, listener)
                columns.addView(binding.root)
            }
        }

        fun bindFirstRecommend(
            binding: RecommendAdBinding,
            recommend: RecommendList,
            listener: View.OnClickListener,
        ) {
            // Only adList[0] is ever shown; an empty list hides the whole card.
            if (recommend.adList.isEmpty()) {
                binding.root.isVisible = false
                return
            }
            binding.root.isVisible = true
            bindRecommendAd(binding, recommend.adList[0], listener)
        }

        /**
         * 1件のレコメンド広告データを既存のRecommendAdBindingにバインドする。
         */
        private fun bindRecommendAd(
            binding: RecommendAdBinding,
            ad: RecommendList.RecommendAd,
            listener: View.OnClickListener,
        ) {
            val context = binding.root.context
            val uiModel = RecommendUiModel(context, ad)
            binding.detailHtml.text = uiModel.spannedText
            binding.noImage.text = uiModel.title
            binding.sponsor.text = uiModel.linkUrl
            binding.sponsor.isVisible = uiModel.hasLinkUrl
            binding.detailHtml.isVisible = uiModel.hasBody
            binding.image.isVisible = uiModel.showButton
            binding.noImage.isVisible = uiModel.showBanner
            binding.webView.isVisible = uiModel.isYouTube

            // An empty linkImage skips the loader call.
            if (ad.linkImage.isNotEmpty()) {
                ImageGenerator.loadImage(
                    binding.image,
                    ad.linkImage,
                )
            }

            // The embed needs both the YouTube type and a non-null video. The player URL autoplays
            // muted, and JavaScript is enabled on the WebView before loadData so the iframe player
            // can run.
            if (ad.recommendType == RecommendType.FixedProductYouTube && ad.video != null) {
                val video = ad.video
                val summary = "<iframe id=\"ytplayer\" type=\"text/html\" width=\"100%\" height=\"100%\" " +
                    "src=\"https://www.youtube.com/embed/${video.videoId}?" +
                    "autoplay=1&mute=1\" frameborder=\"0\" ></iframe>"

                val webSettings = binding.webView.settings
                webSettings.javaScriptEnabled = true
                binding.webView.loadData(summary, null, null)
            }

            // The listener receives this root view, so it reads the link URL back from the tag.
            binding.root.tag = ad.linkUrl
            binding.root.setOnClickListener(listener)
        }
    }
}
