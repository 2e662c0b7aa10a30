package com.evrerix.teltaria.domain.models.record

/**
 * The day's diary entry: its text, themes, photo layout code and the photos picked per meal.
 * body is null when no diary has been written for the day.
 */
data class DailyDiaryData(
    val body: String?,
    @JvmField val themes: List<String>?,
    val photo_layout: String?,
    val breakfast: List<PhotoItemData>?,
    val lunch: List<PhotoItemData>?,
    val dinner: List<PhotoItemData>?,
    val sweets: List<PhotoItemData>?,
) {
    /** The diary text, empty when there is none. */
    val content: String get() = body ?: ""

    fun exists(): Boolean = body != null

    fun hasContent(): Boolean = !body.isNullOrEmpty()

    /** Ids of the diary's photos in meal order: breakfast, lunch, dinner, sweets. */
    fun getPhotoIds(): List<String> =
        listOfNotNull(breakfast, lunch, dinner, sweets).flatten().mapNotNull { it.photoId }
}
