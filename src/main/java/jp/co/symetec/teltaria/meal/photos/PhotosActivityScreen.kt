/*
 * Draws the multi-photo screen from a PhotoListState and holds no state of its own: every user
 * action is passed out through the callbacks the caller supplies. A Column stacks, top to bottom,
 * the app bar, a notice strip with a survey link, an error banner chosen by the status, a
 * scrolling list of photo groups and a full-width add-foods button. The list takes the weighted
 * leftover height, so the header and the button stay on screen however many groups there are. Both
 * the bottom button and the AddFoodError retry call onAddFoods.
 */
package jp.co.symetec.teltaria.meal.photos

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.meal.composable.ErrorRetryInfo
import app.meal.composable.PhotosImageGroup
import jp.co.symetec.teltaria.R
import meal.photos.ui.FoodEntryState
import meal.photos.ui.PhotosActivityComposables
import theme.AppTheme
import ui.composable.SingleClickableText
import ui.composable.TopAppBar

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun PhotosActivityScreen(
    uiModel: PhotosActivityViewModel.PhotoListState,
    onImageClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onUploadPhoto: () -> Unit,
    onAddFoods: () -> Unit,
    onHomeClick: () -> Unit,
    onMicroSurveyClick: () -> Unit,
) {
    // Everything is placed inside AppTheme so the theme values reach all the child composables.
    AppTheme {
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.white))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            TopAppBar(
                title = stringResource(R.string.multi_photo_title),
                onHomeClick = onHomeClick
            )
            // The notice strip sits on the error-info background colour and spans the width of its
            // text row.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.info_error_component_bg)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SingleClickableText(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    textStart = stringResource(R.string.multi_photo_beta_text_start),
                    textClickable = stringResource(R.string.multi_photo_beta_text_clickable),
                    textEnd = stringResource(R.string.multi_photo_beta_text_end),
                    color = colorResource(id = R.color.info_notices),
                    onClick = onMicroSurveyClick // コールバックで、onMicroSurveyClickを実行する
                )
            }

            // Only these two statuses show a banner; any other status shows none. A
            // UserEditWithError retry calls onUploadPhoto, while AddFoodError uses its own button
            // label and retries through onAddFoods.
            if (uiModel.status == FoodEntryState.UserEditWithError) {
                ErrorRetryInfo(
                    stringResource(R.string.multi_photo_error_retry_info),
                    onClickRetry = onUploadPhoto
                )
            } else if (uiModel.status == FoodEntryState.AddFoodError) {
                ErrorRetryInfo(
                    stringResource(R.string.multi_photo_error_add_food_retry_info),
                    stringResource(id = R.string.multi_photo_error_retry_add_food_button),
                    onAddFoods
                )
            }
            // weight(1.0f) makes the list fill only the height left over by the other children of
            // the Column, which keeps the bottom button visible even when fillMaxSize alone would
            // take the whole screen.
            LazyColumn(
                modifier = Modifier
                    .background(colorResource(id = R.color.white))
                    .fillMaxSize()
                    .weight(1.0f),
            ) {
                val list = uiModel.items
                // Each item of uiModel.items is one group passed to PhotosImageGroup. The image
                // and delete callbacks pass their Int argument through unchanged.
                itemsIndexed(list) { index, files ->
                    PhotosImageGroup(
                        data = files,
                        onImageClick = onImageClick,
                        onDeleteClick = onDeleteClick)
                    // Dividers go only between groups. With three groups lastIndex is 2, so
                    // dividers follow indexes 0 and 1 but not the last group, and a single group
                    // gets none.
                    if (index < uiModel.items.lastIndex) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = colorResource(R.color.lazy_column_divider),
                            thickness = 1.dp
                        )
                    }
                }
            }
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The button's content composable comes from PhotosActivityComposables. A tap runs
                // the same onAddFoods callback as the AddFoodError retry.
                Button(
                    onClick = onAddFoods,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    content = PhotosActivityComposables.submitButtonContent
                )
            }
        }
    }
}
