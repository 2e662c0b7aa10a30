package app.list

import food2.BrandName

/**
 * One row of the brand-name list: a brand the search found, or the typed word offered as a new
 * brand, which gets a subtitle saying so.
 */
data class ChallengeUiModel(val brandName: BrandName) {
    private var subtitle: String? = null

    val name: String get() = brandName.name

    val value: BrandName get() = brandName

    fun brandName(): BrandName = brandName

    fun setSubtitle(text: String) {
        subtitle = text
    }
}
