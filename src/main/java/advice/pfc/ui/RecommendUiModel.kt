/*
 * Turns one RecommendList.RecommendAd into display values: styled body text and flags that pick a
 * button, banner or YouTube layout.
 */
package advice.pfc.ui

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.advice.colorizeBold
import app.sponsor.RecommendList
import app.sponsor.RecommendType

internal data class RecommendUiModel(
        private val context: Context,
        private val ad: RecommendList.RecommendAd
) {
    /**
     * A null result from colorizeBold becomes an empty string, so spannedText is never null.
     */
    val spannedText: Spanned = HtmlCompat.fromHtml(
            colorizeBold(ad.detailHtml, context) ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY
    )
    val title = ad.linkText
    val linkUrl = ad.sponsorName
    val hasBody = ad.detailHtml.isNotEmpty()
    val hasLinkUrl = linkUrl.isNotEmpty()
    /**
     * showButton and showBanner split on whether linkImage is empty, and both are false for
     * FixedProductYouTube.
     */
    val showButton = ad.linkImage.isNotEmpty() && ad.recommendType != RecommendType.FixedProductYouTube
    val showBanner = ad.linkImage.isEmpty() && ad.recommendType != RecommendType.FixedProductYouTube
    val isYouTube = ad.recommendType == RecommendType.FixedProductYouTube
}
