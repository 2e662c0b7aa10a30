/*
 * Builds the Compose UI for the photo analysis result screen and for the sheet of alternative menu
 * candidates. showFoodPhotoAnaCompose stacks a rounded white panel, the dish photo, the total
 * calories and a numbered list of detected dishes, with a submit bar overlaid at the bottom. Each
 * list row comes from showBlockMenuItemCompose. The screen holds no state of its own: checkbox
 * toggles, row taps and submit go back to the caller through lambdas, and the caller is expected
 * to recompose with updated items, totals and submitEnabled. showOtherMenuListBottomSheet wraps
 * showOtherMenuListLayout, which lists one otherMenuItemCompose row per candidate and reports the
 * chosen candidate, or null, through onSelect.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars

import jp.co.symetec.teltaria.R
import app.dish.DishPhotoView
import ui.composable.TopAppBar
import theme.AppTypography
import app.dish.DishData

/**
 * Draws one row of the detected dish list. The row holds a checkbox, a one-based number, the name,
 * the calorie text and a one-line summary of the other menu candidates. A tap on the checkbox and
 * a tap on the rest of the row go to separate callbacks.
 */
@Composable
internal fun showBlockMenuItemCompose(
    index: Int,
    item: PhotoAnalysisViewModel.DishListData,
    onCheckedChange: (PhotoAnalysisViewModel.DishListData, Boolean) -> Unit,
    onMenuItemClick: (PhotoAnalysisViewModel.DishListData) -> Unit
) {
    // Local state lets the checkbox redraw at once when tapped. It is seeded from item.enabled
    // only the first time, because remember keeps the value across recompositions.
    var checked by remember { mutableStateOf(item.enabled) }
    // Reassigning on every recomposition makes the caller's item.enabled win over the local value.
    // If the caller rejects a toggle and recomposes with the old flag, the checkbox snaps back;
    // without this line it would keep showing the stale tap.
    checked = item.enabled

    // The clickable covers the whole padded row, so a tap anywhere outside the checkbox opens the
    // item through onMenuItemClick.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .clickable {
                onMenuItemClick(item)
            }
    ) {
        // The checkbox takes its own clicks, so toggling it does not also fire the row's
        // onMenuItemClick. The new value is stored locally first and then reported with the item.
        Checkbox(
            checked = checked,
            onCheckedChange = {
                checked = it
                onCheckedChange(item, checked)
            },
            modifier = Modifier
                .padding(0.dp)
                .size(24.dp)
        )

        // The lazy index is zero-based, so index 0 shows "1". The 42dp minimum width keeps the
        // number column aligned between one-digit and two-digit rows.
        Text(
            text = (index + 1).toString(),
            textAlign = TextAlign.Center,
            modifier = Modifier.sizeIn(minWidth = 42.dp)
        )

        // weight(1f) gives this text column all width left after the checkbox and number, which
        // the single-line ellipsis below depends on.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 9.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                style = AppTypography.bodyLarge
                    .copy(
                        fontWeight = FontWeight.Medium,
                        color = colorResource(id = R.color.black1)
                    )
            )

            Text(
                text = item.calDisp,
                style = AppTypography.bodyMedium
                    .copy(
                        fontWeight = FontWeight.Normal,
                        color = colorResource(id = R.color.black1)
                    ),
                modifier = Modifier.padding(top = 4.dp)
            )


            // The summary reads as a label followed by the candidate names. When otherItems is
            // empty, only the "none" label is appended and no names follow.
            val otherMenuText = buildAnnotatedString {
                // An empty SpanStyle adds no overrides, so the label keeps the Text's bold green
                // style.
                withStyle(
                    style = SpanStyle(
                    )
                ) {
                    if (item.otherItems.isNotEmpty()) {
                        append(stringResource(R.string.photo_ana_label_other_menu))
                    } else {
                        append(stringResource(R.string.photo_ana_label_other_menu_none))
                    }
                }

                // The same emptiness check as above, so names are appended only after the
                // non-empty label. They override the Text's bold with normal weight.
                if (item.otherItems.isNotEmpty()) {
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        append(item.otherItems)
                    }
                }
            }

            // maxLines = 1 with Ellipsis cuts a long list of candidate names at the row width
            // instead of growing the row's height.
            Text(
                text = otherMenuText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.bodyMedium
                    .copy(
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.green)
                    ),
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Lays out the whole result screen from caller-supplied data. imageUrl, photoId and dishes feed
 * the photo view, totalCalories and items feed the text and list, and submitEnabled gates the
 * bottom button. Every interaction is forwarded unchanged to the matching callback.
 */
@Composable
fun showFoodPhotoAnaCompose(
    imageUrl: String,
    photoId: String,
    items: List<PhotoAnalysisViewModel.DishListData>,
    dishes: List<DishData>,
    totalCalories: Int,
    submitEnabled: Boolean,
    onActionClick: () -> Unit,
    onNavigationClick: () -> Unit = {},
    onCheckedChange: (PhotoAnalysisViewModel.DishListData, Boolean) -> Unit,
    onMenuItemClick: (PhotoAnalysisViewModel.DishListData) -> Unit,
    onSubmitClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorPrimary))
    ) {
        // The home button calls onNavigationClick, which defaults to a no-op, and the titled
        // navigate button calls onActionClick.
        TopAppBar(
            title = stringResource(R.string.photo_ana_compose_title),
            navigateTitle = stringResource(R.string.btnSkill),
            onHomeClick = onNavigationClick,
            onNavigateClick = onActionClick
        )

        // The Row has no children, so it only takes up its 9dp top and bottom padding, 18dp of
        // vertical space, between the app bar and the content.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(vertical = 9.dp)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {

        }

        // Children of this Box are drawn in order, so the white panel is at the back, the photo
        // and list are in the middle, and the submit bar is on top.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The panel starts 110dp below the top of the box, while the content column starts at
            // the top. The upper part of the 220dp photo therefore sits over the colorPrimary
            // background and the rest over the white panel.
            Box(
                modifier = Modifier
                    .padding(top = 110.dp)
                    .fillMaxSize()
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        )
                    )
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier,
            ) {
                // The factory builds the view once. The update block runs after creation and again
                // on recomposition, so showDishPhoto always receives the current url, photo id and
                // dishes.
                AndroidView(
                    factory = { context ->
                        DishPhotoView(context)
                    },
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(220.dp)
                        .padding(top = 6.dp)
                        .align(Alignment.CenterHorizontally),
                    update = { view ->
                        view.showDishPhoto(imageUrl, photoId, dishes)
                    }
                )

                // The total is built from three spans with different sizes. For totalCalories =
                // 450, the label is drawn at 16sp, " 450 " at 24sp with the spaces inside the
                // large span, and the unit string at 16sp.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(fontSize = 16.sp)
                        ) {
                            append(stringResource(R.string.photo_ana_label_calorie_amount))
                        }

                        withStyle(style = SpanStyle(fontSize = 24.sp)) {
                            append(" ")
                            append(totalCalories.toString())
                            append(" ")
                        }

                        withStyle(style = SpanStyle(fontSize = 16.sp)) {
                            append(stringResource(R.string.strUnitCalorie))
                        }

                    },
                    textAlign = TextAlign.Center,
                    style = AppTypography.bodyMedium
                        .copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = R.color.black1)
                        ),
                    modifier = Modifier
                        .fillMaxWidth()
                )

                // The first positional argument of padding is start, so the heading is indented
                // 16dp, matching the list rows' horizontal padding.
                Text(
                    text = stringResource(R.string.photo_ana_label_menu),
                    style = AppTypography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    ),
                    modifier = Modifier
                        .padding(16.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                )

                // weight(1f) lets the list fill the height left below the photo and totals. The
                // 100dp bottom content padding lets the last rows scroll up past the submit bar,
                // which overlays the bottom of the box.
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 100.dp),
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // Rows are addressed by position, and the position is passed on so each row
                    // can show its one-based number.
                    items(items.size) {
                        showBlockMenuItemCompose(
                            index = it,
                            item = items[it],
                            onCheckedChange = onCheckedChange,
                            onMenuItemClick = onMenuItemClick
                        )
                    }
                }

            }

            // This column is aligned to the bottom of the Box and declared after the list, so it
            // is drawn over the list's lower part.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // The top shadow is three images: fixed 10dp corner pieces at both ends and a
                // middle piece stretched with FillBounds over the remaining width, so it fits any
                // screen width.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.bg_compose_modal_top_shadow_l),
                        contentDescription = null,
                        modifier = Modifier.width(10.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.bg_compose_modal_top_shadow),
                        contentDescription = null,
                        modifier = Modifier.weight(1f),
                        contentScale = ContentScale.FillBounds
                    )
                    Image(
                        painter = painterResource(id = R.drawable.bg_compose_modal_top_shadow_r),
                        contentDescription = null,
                        modifier = Modifier.width(10.dp)
                    )
                }

                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // Consumes taps on the button area
                            detectTapGestures(onTap = { })
                        }
                        .fillMaxWidth()
                        .background(colorResource(R.color.white))
                ) {
                    // While submitEnabled is false, the button is drawn disabled and onSubmitClick
                    // is not called.
                    Button(
                        onClick = onSubmitClick,
                        shape = RoundedCornerShape(25.dp),
                        contentPadding = PaddingValues(0.dp),
                        enabled = submitEnabled,
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                top = 14.dp,
                                end = 16.dp,
                                bottom = 24.dp
                            )
                            .height(50.dp)
                            .fillMaxWidth(),
                        content = PhotoAnaComposables.submitButtonLabel
                    )
                }
            }
        }
    }
}

/**
 * Draws one candidate row in the other-menu sheet. A tap anywhere on the row calls onSelect with
 * the sheet's state object and this row's item, so the receiver knows both the dish being replaced
 * and the chosen candidate.
 */
@Composable
fun otherMenuItemCompose(
    dishData: PhotoAnalysisViewModel.BottomSheetState,
    item: PhotoAnalysisViewModel.DishListData,
    onSelect: (PhotoAnalysisViewModel.BottomSheetState, PhotoAnalysisViewModel.DishListData) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                onSelect(dishData, item)
            }
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f)
                .padding(vertical = 10.dp),
        ) {
            Text(
                text = item.name,
                style = AppTypography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                    color = colorResource(id = R.color.black1)
                )
            )

            Text(
                text = item.calDisp,
                style = AppTypography.bodyMedium.copy(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    color = colorResource(id = R.color.black1)
                ),
                modifier = Modifier
                    .padding(top = 6.dp)
            )
        }

        // The plus icon has no content description, so accessibility services skip it and only the
        // row's texts are read.
        Image(
            painter = painterResource(id = R.drawable.ic_compose_menu_plus),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(17.dp)
        )
    }
}

/**
 * Shows the candidate list in a modal bottom sheet with a white container. The default state
 * passes true for skipping the partially expanded stage, so the sheet opens fully expanded.
 * Swiping it away or tapping the scrim calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showOtherMenuListBottomSheet(
    sheetState: SheetState = rememberModalBottomSheetState(true),
    dishData: PhotoAnalysisViewModel.BottomSheetState,
    onSelect: (PhotoAnalysisViewModel.BottomSheetState, PhotoAnalysisViewModel.DishListData?) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colorResource(R.color.white),
    ) {
        showOtherMenuListLayout(dishData, onSelect)
    }
}

@Composable
fun showOtherMenuListLayout(
    dishData: PhotoAnalysisViewModel.BottomSheetState,
    onSelect: (PhotoAnalysisViewModel.BottomSheetState, PhotoAnalysisViewModel.DishListData?) -> Unit
) {

    // Density converts the navigation bar inset from pixels to dp for the padding below.
    val density = LocalDensity.current

    // Padding the column by the navigation bar height keeps the last button clear of the system
    // navigation bar inside the sheet.
    val bottomInset = with(density) {
        WindowInsets.navigationBars
            .getBottom(density)
            .toDp()
    }

    // The screen height from the configuration is used below to cap the list height.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(bottom = bottomInset)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Text(
            text = stringResource(R.string.photo_ana_label_other_menu_title),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyMedium
                .copy(
                    fontWeight = FontWeight.Bold,
                    color = colorResource(id = R.color.black1)
                ),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth()
        )

        // The cap keeps the list from pushing the title and the bottom button off screen. On an
        // 800dp tall screen the list grows to at most 650dp and scrolls beyond that.
        LazyColumn(
            modifier = Modifier
                .wrapContentHeight()
                .heightIn(max = (screenHeight - 150.dp))
                .fillMaxWidth()
        ) {
            // Each entry in the state's dishData list becomes one row, and the whole state object
            // is passed along with each entry.
            items(dishData.dishData.size) {
                otherMenuItemCompose(
                    dishData,
                    item = dishData.dishData[it],
                    onSelect = onSelect
                )
            }
        }

        // This button reports null in place of a dish. That null is how onSelect's nullable
        // parameter tells this action apart from picking a listed candidate. Container and content
        // colors are transparent, so only colors that the label sets itself are visible.
        Button(
            onClick = { onSelect(dishData, null) },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.Transparent,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .padding(16.dp),
            content = PhotoAnaComposables.searchMoreButtonLabel
        )
    }
}
