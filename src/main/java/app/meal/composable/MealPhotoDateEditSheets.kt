/*
 * Shows a modal bottom sheet for changing a photo's date and meal type, with an optional photo
 * preview, two selector fields, an optional error line and an OK button. dateMealTimeEditSheet
 * only wraps dateMealTimeEditLayout in the sheet and turns a null date into an empty string. The
 * layout places each part in a column and builds both selectors with selectorCaptionButton. No
 * state is kept here: every tap goes to a caller callback, and new values appear only when the
 * caller recomposes with them.
 */
package app.meal.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.extension.toSlashDate
import jp.co.symetec.teltaria.R
import ui.composable.NetworkImage
import theme.AppTypography

/****************************************
 * 写真の日付・食事タイプ変更ボトムシート
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun dateMealTimeEditSheet(
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    count: Int,
    imageUrl: String?,
    date: String?,
    mealTime: PhotoImageListData.MealTime?,
    errorMessage: String? = null,
    onClickChangeDate: () -> Unit,
    onClickChangeMealType: () -> Unit,
    onClickSubmit: () -> Unit,
    onCancel: () -> Unit,
) {
    // Swiping the sheet down or tapping outside it calls onCancel. The default sheet state skips
    // the half-open step, so the sheet opens at full height.
    ModalBottomSheet(
        onDismissRequest = onCancel,
        sheetState = sheetState,
    ) {
        // The layout needs a non-null yyyymmdd, so a missing date becomes an empty string here.
        // The meal time is passed on as it is, possibly null.
        dateMealTimeEditLayout(
            count = count,
            imageUrl = imageUrl,
            yyyymmdd = date ?: "",
            mealTime = mealTime,
            errorMessage = errorMessage,
            onClickChangeDate = onClickChangeDate,
            onClickChangeMealType = onClickChangeMealType,
            onClickSubmit = onClickSubmit,
        )
    }
}

/**
 * Draws the sheet body from parameters alone. The date and meal time do not change here; each tap
 * is only reported through its callback.
 */
@Composable
fun dateMealTimeEditLayout(
    count: Int,
    imageUrl: String?,
    yyyymmdd: String,
    mealTime: PhotoImageListData.MealTime?,
    errorMessage: String? = null,
    onClickChangeDate: () -> Unit,
    onClickChangeMealType: () -> Unit,
    onClickSubmit: () -> Unit,
) {

    // The navigationBarsPadding call keeps the OK button above the system navigation bar. The 24dp
    // bottom padding is added on top of that inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // A null URL and an empty URL both skip the preview, so the column then starts with the
        // selector row.
        if (imageUrl?.isNotEmpty() == true) {
            // Padding is applied before the clip and the size, so the 16dp gaps stay outside the
            // rounded shape. The photo is cropped to fill a 180dp square with 20dp rounded
            // corners.
            NetworkImage(
                Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .width(180.dp)
                    .height(180.dp)
                    .align(Alignment.CenterHorizontally),
                imageUrl,
                ContentScale.Crop,
            )
        }

            // Both selectors use weight(1f), so they split the row evenly. Their 4dp inner
            // paddings add up to an 8dp gap between them.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start, // 横方向の配置
                verticalAlignment = Alignment.Top // 縦方向の配置
            ) {
                // The stored yyyymmdd string is shown through toSlashDate. Tapping anywhere on the
                // field calls onClickChangeDate.
                selectorCaptionButton(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .heightIn(min = 56.dp)
                        .weight(1f),
                    caption = stringResource(R.string.multi_photo_edit_label_date),
                    value = yyyymmdd.toSlashDate(),
                    icon = R.drawable.ic_compose_calendar_blank,
                    onClick = onClickChangeDate
                )
                // If mealTime is null or has no text resource, the value is empty. The field then
                // shows only its caption.
                selectorCaptionButton(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .heightIn(min = 56.dp)
                        .weight(1f),
                    caption = stringResource(R.string.multi_photo_edit_label_meal_type),
                    value = mealTime?.textRes?.let { stringResource(it) } ?: "", // テキストリソースIDがあれば文字列を取得、なければ空文字
                    icon = R.drawable.ic_compose_caret_down,
                    onClick = onClickChangeMealType
                )
            }

        // Null and empty messages are both hidden, so the OK button moves up by the error line's
        // space.
        if (errorMessage?.isNotEmpty() == true) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.error_red),
                style = AppTypography.bodySmall,
            )
        }
        // 投稿ボタン
        Button(
            onClick = onClickSubmit,
            modifier = Modifier
                .padding(top = 16.dp)
                .heightIn(min = 47.dp)
                .fillMaxWidth(),
            content = { Text(text = stringResource(android.R.string.ok)) },
        )
    }
}

// 日付・食事タイプを選択するためのボタン
@Composable
internal fun selectorCaptionButton(
    modifier: Modifier = Modifier,
    caption: String,
    value: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its padding, weight and minimum height apply before
    // fillMaxWidth. A non-empty value gets a trailing full-width space. An empty value stays
    // empty, so the field's label stays inside the field instead of floating above the border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // 入力欄は無効化し、タップは外側のBoxで受ける
        OutlinedTextField(
            value = if (value.isNotEmpty()) "$value　" else value, // 空の場合と値が入っている場合をわける
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            label = { Text(text = caption) },
            shape = RoundedCornerShape(20.dp),
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor = Color(0xFF646262),
                disabledBorderColor = Color(0xFFB5B5B5),
                disabledPlaceholderColor = Color(0xFFB5B5B5),
            ),
        )
        // The icon is drawn over the right end of the text field and centred vertically. The extra
        // 8dp top padding shifts it down toward the field's border area. It has no content
        // description because the caption already names the field.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 8.dp, end = 16.dp)
                .align(Alignment.CenterEnd),
        )
    }
}
