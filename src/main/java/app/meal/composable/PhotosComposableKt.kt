/*
 * Renders parts of a multi-photo meal screen with Jetpack Compose: a retry banner, a blocking
 * progress dialog, a dated group of photos and a single photo tile. PhotosImageGroup picks a
 * header from the group's date and error flag, adds up the photos' calorie strings for the date
 * header, and lays out one PhotosImageItem per photo in a wrapping row. The tile and group
 * callbacks pass only the photo's id upward. None of these composables keeps state of its own, so
 * all they show comes from the data and progress values the caller passes on each recomposition.
 */
package app.meal.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.composable.NetworkImage
import jp.co.symetec.teltaria.R
import date.DateFormatter
import meal.photos.ui.PhotoAnalysisState
import theme.AppTheme

/**
 * Shows an info-style banner with a message and a retry text button. buttonText defaults to a
 * string resource that is resolved during composition, so callers may leave it out.
 */
@Composable
fun ErrorRetryInfo(
    text: String,
    buttonText: String = stringResource(R.string.multi_photo_error_retry_info_button),
    onClickRetry: () -> Unit,
) {
    // Background comes after padding, so the 16 dp of spacing lies outside the rounded colored box
    // rather than inside it.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .background(
                color = colorResource(id = R.color.info_component_bg),
                shape = RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The row aligns its children to the top, but this icon overrides that and centers itself,
        // so it stays in the middle when the message wraps onto several lines.
        Image(
            painter = painterResource(id = R.drawable.ic_info16dp),
            contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.CenterVertically),
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(top = 10.dp, end = 10.dp),
            )
            // End alignment inside a full-width column puts the button at the banner's right edge,
            // below the message.
            TextButton(
                onClick = onClickRetry,
                Modifier
                    .align(Alignment.End)
            ) {
                Text(
                    text = buttonText,
                    color = colorResource(id = R.color.colorPrimary),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Shows a modal dialog only while isProcessing is true. A non-null progress picks a determinate
 * view with a percentage, and null picks a small indeterminate spinner. onDismissRequest does
 * nothing, so an outside tap or back press doesn't close it, and it goes away only when the caller
 * passes isProcessing as false.
 */
@Composable
fun ImageProcessingProgressDialog(
    isProcessing: Boolean,
    progress: Float?,
) {
    if (isProcessing) {
        if (progress != null) {
            // The transparent dialog background leaves only the white, rounded 100 dp box visible.
            AlertDialog(
                onDismissRequest = {},
                buttons = {},
                backgroundColor = colorResource(id = R.color.transparent),
                text = {
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .background(
                                color = colorResource(id = R.color.white),
                                shape = RoundedCornerShape(20.dp),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Both indicators are 60 dp and centered in the Box. This indeterminate
                        // yellow-green spinner is drawn first, and the determinate ring is stacked
                        // on top of it.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(60.dp)
                                .align(Alignment.Center),
                            color = colorResource(id = R.color.yellow_green_3),
                        )
                        // progress is read as a fraction from 0 to 1. The lambda form reads the
                        // value at draw time.
                        CircularProgressIndicator(
                            progress = { progress },
                            modifier = Modifier
                                .size(60.dp)
                                .align(Alignment.Center),
                        )
                        Column(
                            modifier = Modifier.size(100.dp),
                        ) {
                            // The label is the fraction times 100, cut toward zero, so 0.456 shows
                            // as 45%. The leading newline pushes the text down toward the middle
                            // of the box. The 16 dp size is converted to sp with the current
                            // density, so the text keeps the same physical size whatever the
                            // user's font scale is.
                            Text(
                                text = "\n${(progress * 100).toInt()}%",
                                modifier = Modifier
                                    .padding(10.dp)
                                    .width(100.dp),
                                fontSize = with(LocalDensity.current) { 16.dp.toSp() },
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                },
            )
        } else {
            // Fallback when no progress value exists. The 40 dp size comes before the 10 dp
            // padding, so the spinner is drawn in the 20 dp area that is left inside.
            AlertDialog(
                onDismissRequest = {},
                buttons = {},
                text = {
                    Box(
                        modifier = Modifier
                            .background(
                                color = colorResource(id = R.color.white),
                                shape = RoundedCornerShape(20.dp),
                            ),
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(40.dp)
                                .padding(10.dp),
                            color = colorResource(id = R.color.yellow_green_3),
                        )
                    }
                },
                backgroundColor = colorResource(id = R.color.transparent),
            )
        }
    }
}

/**
 * Picks one of three headers. A non-empty date gives a date row with the group's calorie total.
 * Otherwise, no error gives an unknown-date label with a no-EXIF info box. Otherwise an error
 * banner is shown. hasError is checked only when the date is missing. The photos follow in a
 * FlowRow in list order.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhotosImageGroup(
    modifier: Modifier = Modifier,
    data: PhotoImageListData,
    onImageClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 日付
        if (!data.yyyymmdd.isNullOrEmpty()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_multiphoto_calendar),
                    contentDescription = null,
                )
                // Any Throwable thrown while formatting is caught, and the date text is left empty
                // so the group still renders.
                val date = try {
                    DateFormatter.format(data.yyyymmdd)
                } catch (e: Throwable) {
                    ""
                }
                Text(
                    text = date,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = 8.dp),
                    color = colorResource(id = R.color.textBlack),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                // Each photo's calorie string is parsed as an Int, and null or non-numeric values
                // count as 0. For example, "320", null, "abc" and "150" add up to 470. The total
                // is computed again on each recomposition.
                val calorie = data.photos.fold(0) { acc, it ->
                    val calorie = if (it.calorie != null) {
                        it.calorie.toIntOrNull() ?: 0
                    } else {
                        0
                    }
                    acc + calorie
                }
                // A total of 0 shows as "--- kcal". This includes the case where every value was
                // missing or could not be parsed.
                Text(
                    text = (if (calorie != 0) {
                        "$calorie"
                    } else {
                        "---"
                    }) + " kcal",
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(id = R.color.textBlack),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else if (!data.hasError) {
            // Reached when the date is null or empty and hasError is false. The label is followed
            // by a note that the photos carry no date information.
            Text(
                text = stringResource(id = R.string.multi_photo_unknown_date),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp),
                color = colorResource(id = R.color.textBlack),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // 情報
            Row(
                Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .fillMaxWidth()
                    .background(
                        color = colorResource(id = R.color.info_component_bg),
                        shape = RoundedCornerShape(8.dp)
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_info16dp),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.CenterVertically),
                )
                Text(
                    text = stringResource(id = R.string.multi_photo_info_no_exif),
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.CenterVertically),
                )
            }
        } else {
            // エラー
            Row(
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .background(
                        color = colorResource(id = R.color.info_error_component_bg),
                        shape = RoundedCornerShape(8.dp)
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                // Error banner, reached only when the date is missing and hasError is true. It
                // uses a separate error background color.
                Image(
                    painter = painterResource(id = R.drawable.ic_beta_test_info),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.CenterVertically),
                )
                Text(
                    text = stringResource(id = R.string.multi_photo_error_list),
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.CenterVertically),
                )
            }
        }

        // 写真リスト
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // Each photo becomes one tile. The lambdas forward the tile's photo id to the group's
            // callbacks unchanged.
            data.photos.forEach {
                PhotosImageItem(
                    modifier = Modifier.padding(4.dp),
                    itemData = it,
                    onImageClick = { photoId -> onImageClick(photoId) },
                    onDeleteClick = { photoId -> onDeleteClick(photoId) },
                )
            }
        }
    }
}

/**
 * Draws one tile: a 110 dp square, cropped network image that reports its photoId when tapped,
 * status-dependent overlay icons, and a calorie row below.
 */
@Composable
fun PhotosImageItem(
    modifier: Modifier = Modifier,
    itemData: PhotoImageItemData,
    onImageClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
) {
    // The 4 dp padding here adds to any padding in the caller's modifier. The group passes 4 dp,
    // so each tile ends up with 8 dp on every side.
    Column(
        modifier = modifier.padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 画像
        Box {
            // clip comes before clickable, so the touch ripple follows the rounded 8 dp corners.
            NetworkImage(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .width(110.dp)
                    .height(110.dp)
                    .clickable {
                        onImageClick(itemData.photoId)
                    },
                url = itemData.imageUrl,
                scale = ContentScale.Crop,
            )

            // A retry-wait status shows only a centered retry icon. Otherwise, the delete and edit
            // icons appear only when the status is neither AnalyzeErrorData nor AddFoodRetryWait
            // and hasRemoteImage is true. In every other case the image has no overlay.
            if (itemData.status == PhotoAnalysisState.AnalyzeRetryWait) {
                Image(
                    painter = painterResource(R.drawable.ic_multi_photo_error_retry),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                )
            } else if ((itemData.status != PhotoAnalysisState.AnalyzeErrorData)
                && itemData.status != PhotoAnalysisState.AddFoodRetryWait
                && itemData.hasRemoteImage
            ) {
                // 削除アイコン
                Image(
                    painter = painterResource(R.drawable.ic_delete_photo),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                        .clickable {
                            // The delete icon sits at the top-right corner and reports this tile's
                            // photoId. The edit icon below it is decoration only and has no click
                            // handler of its own.
                            onDeleteClick(itemData.photoId)
                        },
                )
                // 編集アイコン
                Image(
                    painter = painterResource(R.drawable.ic_multi_photo_edit),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 2.dp, bottom = 2.dp)
                        .size(20.dp)
                        .align(Alignment.BottomEnd),
                )
            }
        }
        // An AnalyzeErrorData status hides the whole calorie row, so such tiles show only the
        // image.
        if (itemData.status != PhotoAnalysisState.AnalyzeErrorData) {
            // カロリー
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The meal-time icon is drawn only when mealTime is set, and its text resource
                // serves as the accessibility description.
                itemData.mealTime?.let {
                    Image(
                        painter = painterResource(id = it.iconRes),
                        contentDescription = stringResource(id = it.textRes),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .width(20.dp)
                            .height(20.dp)
                    )
                }
                // The calorie string is shown exactly as given, without parsing, so "0" appears as
                // "0 kcal" here while the group header shows dashes for a zero total. A null value
                // shows "--- kcal".
                Text(
                    text = (itemData.calorie ?: "---") + " kcal",
                    color = colorResource(id = R.color.gray14),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.labelLarge,
                )
            }
        }
    }
}
