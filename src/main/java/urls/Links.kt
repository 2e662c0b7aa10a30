package urls

import app.dailyrecord2.WebUrls

/**
 * Pages of the app's site that screens recognise by their address.
 */
enum class Links(private val path: String) {
    FoodImage("/food_image/");

    fun url(): String = WebUrls.BASE_URL + path
}
