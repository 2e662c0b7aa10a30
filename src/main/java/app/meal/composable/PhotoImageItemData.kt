/*
 * Carries one photo's display values: id, optional meal time and calorie text, image URL, API
 * error and analysis status.
 */
package app.meal.composable

import app.api3.ApiException
import meal.photos.ui.PhotoAnalysisState

data class PhotoImageItemData(
    val photoId: Int,
    val mealTime: PhotoImageListData.MealTime?,
    val calorie: String?,

    val imageUrl: String?,
    val hasRemoteImage: Boolean,

    val error: ApiException? = null,
    val status: PhotoAnalysisState
)
