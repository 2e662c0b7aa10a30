/*
 * Appends a photo entry to a list of photo states, taking a yyyyMMdd capture date and a meal-time
 * bucket from an optional date, and flagging dateless photos with a status.
 */
package jp.co.symetec.teltaria.meal.photos

import android.net.Uri
import app.meal.composable.PhotoImageListData
import meal.photos.ui.PhotoAnalysisState
import date.DateFormatter
import java.util.Calendar
import java.util.Date

internal fun ArrayList<PhotosActivityViewModel.PhotoItemState>.addPhoto(
    index: Int,
    localImageUri: Uri,
    date: Date?
) {
    val capturedDate: String?
    val mealTime: PhotoImageListData.MealTime?
    if (date != null) {
        // Calendar.getInstance uses the device's default time zone, so both the day string and the
        // hour are local time.
        val cal = Calendar.getInstance()
        cal.time = date
        capturedDate = DateFormatter.format("yyyyMMdd", cal)
        val hour = cal[Calendar.HOUR_OF_DAY]
        // Hours outside the three ranges fall to Snack: 13:30 gives Lunch, but 16:00 and 03:00
        // both give Snack.
        mealTime = when (hour) {
            in 5..11 -> PhotoImageListData.MealTime.Breakfast
            in 12..14 -> PhotoImageListData.MealTime.Lunch
            in 17..23 -> PhotoImageListData.MealTime.Dinner
            else -> PhotoImageListData.MealTime.Snack
        }
    } else {
        capturedDate = null
        mealTime = null
    }
    val data = PhotosActivityViewModel.PhotoItemState(
        index,
        localImageUri,
        remoteId = capturedDate,
        nutrition = mealTime
    )
    // Only dateless entries get a status set here; dated entries keep whatever status the
    // PhotoItemState constructor gives them.
    if (capturedDate == null) {
        data.status = PhotoAnalysisState.NoExifFile
    }
    add(data)
}
