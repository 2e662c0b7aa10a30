/*
 * Builds the bottom-sheet content for choosing a record kind: an optional multi-photo button, a
 * flow of meal icons and a row of body, work and diary icons, all reporting through one onClick
 * callback. HomeFabSliderLayout collects fabSliderState for each icon's check mark and enabled
 * flag, and uiState to decide whether the meal tutorial is shown. During layout the meal row
 * writes its root bounds into remembered state. Once those bounds exist and mealTutorial is true,
 * Spotlight dims the sheet around them and a tooltip with an arrow is placed just below. A press
 * outside the lit area clears the tutorial through the view model.
 */
package app.home

import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dailyrecord.MenuItem2
import app.home.FabSliderViewModel.FabSliderUiModel.FabCheckState
import jp.co.symetec.teltaria.R

/**
 * Draws one tile 78 dp wide with its label. checkedState picks the ring colour and corner badge,
 * and enabled picks the disc colour and whether taps reach onClick. A null enabled counts as
 * disabled, because only an exact true passes the checks below.
 */
@Composable
private fun HomeFabSliderIcon(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    text: String,
    item: MenuItem2,
    checkedState: FabCheckState?,
    enabled: Boolean? = true,
    onClick: (MenuItem2?) -> Unit
) {

    // ACTUAL and FUTURE each get their own ring colour. NONE, null and any other state get a
    // transparent ring, so the tile keeps the same size whether it is checked or not.
    val checkResId = when (checkedState) {
        FabCheckState.ACTUAL -> R.color.fab_slider_check
        FabCheckState.FUTURE -> R.color.fab_slider_check_future
        else -> R.color.transparent
    }

    Column(
        modifier = modifier
            .padding(2.dp)
            .width(78.dp)
            .clickable(enabled = enabled == true) {
                // Always passes the tile's fixed item, so a tap never sends null even though
                // onClick accepts it.
                onClick(item)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // ContentScale.None draws the icon at its own size inside the 64 dp disc. The
            // background and the 2 dp border use 32 dp corners on a 64 dp square, which makes the
            // disc a circle.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(top = 8.dp)
                        .size(64.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            colorResource(id = if (enabled == true) R.color.fab_slider_enable else R.color.fab_slider_disable),
                            RoundedCornerShape(32.dp),
                        )
                        .border(2.dp, colorResource(id = checkResId), RoundedCornerShape(32.dp)),
                contentScale = ContentScale.None
            )
            // The 28 dp badge sits at the top-right of the tile. Every state that reaches the
            // inner when other than ACTUAL, such as FUTURE, gets the future badge.
            if (checkedState != null && checkedState != FabCheckState.NONE) {
                Image(
                    painter = painterResource(
                        id = when (checkedState) {
                            FabCheckState.ACTUAL -> R.drawable.ic_fab_icon_check
                            else -> R.drawable.ic_fab_icon_check_future
                        }
                    ),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(28.dp)
                            .align(Alignment.TopEnd),
                )
            }
        }
        // The size is converted from dp to sp through the current density, which cancels the
        // user's font scale. The label therefore keeps the same pixel size at any text-size
        // setting.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(8.dp),
            text = text,
            color = colorResource(id = R.color.black1),
            fontSize = with(LocalDensity.current) { 16.dp.toSp() },
            fontWeight = FontWeight.Bold,
        )
    }

}

/**
 * The FAB sheet's content as HomeFabSliderDialogFragment shows it: isChecked is the stored flag that
 * shows the multi-photo button; the tapped record kind goes to onSelected.
 */
@Composable
fun fabSliderLayoutEntry(isChecked: Boolean, viewModel: FabSliderViewModel, onSelected: (MenuItem2) -> Unit) =
    HomeFabSliderLayout(showMultiPhoto = isChecked, viewModel = viewModel) { item -> item?.let(onSelected) }

/** The sheet and one icon as the previews in ComposableSingletons draw them. */
@Composable
internal fun fabSliderLayoutEntry(isActual: Boolean, onClicked: (MenuItem2?) -> Unit) =
    HomeFabSliderLayout(showMultiPhoto = isActual, onClick = onClicked)

/**
 * Exposes the private tile with enabled left at its default of true.
 */
@Composable
internal fun fabSliderIconEntry(title: String, @DrawableRes icon: Int, menuItem: MenuItem2, mode: FabCheckState, onClicked: (MenuItem2?) -> Unit) =
    HomeFabSliderIcon(icon = icon, text = title, item = menuItem, checkedState = mode, onClick = onClicked)

/**
 * Hands this RowScope to a stored lambda, so the button's content is laid out inside the Button's
 * row.
 */
@Composable
private fun RowScope.multiPhotoButton() = ComposableSingletons.multiPhotoButtonLambda(this)

/**
 * When no view model is passed, a new FabSliderViewModel is remembered for this composition. The
 * internal preview entry takes that path.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun HomeFabSliderLayout(
    showMultiPhoto: Boolean,
    viewModel: FabSliderViewModel = remember { FabSliderViewModel() },
    onClick: (MenuItem2?) -> Unit
) {
    // Both values may be null. With a null slider state every tile has no badge and the body, work
    // and diary tiles are disabled. With a null uiState no tutorial is drawn.
    val fabSliderViewModel by viewModel.fabSliderState.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    // These hold bounds written from onGloballyPositioned. Because they are MutableState, the
    // first write after layout recomposes the sheet, so the spotlight can appear once the meal row
    // has been measured.
    val mealButtonRect = remember { mutableStateOf<Rect?>(null) }
    val multiPhotoButtonRect = remember { mutableStateOf<Rect?>(null) }
    val spotlightHeight = remember { mutableStateOf<Float?>(null) }

    // IntrinsicSize.Max sets the Box to its content's intrinsic height, so the fillMaxSize overlay
    // below covers the sheet rather than all the available space.
    Box(Modifier.height(IntrinsicSize.Max)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFFFFFFF), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Drag handle: a 28 by 4 dp bar that its 4 dp border fills completely.
            Box(
                Modifier
                    .padding(top = 14.dp, bottom = 24.dp)
                    .width(28.dp)
                    .height(4.dp)
                    .border(4.dp, colorResource(id = R.color.slidable_modal_signifier), RoundedCornerShape(2.dp))
                    .align(Alignment.CenterHorizontally)
            )

            if (showMultiPhoto) {
                // Reports MenuItem2.Pictures through the same callback as the tiles.
                Button(
                    modifier = Modifier
                        .padding(start = 32.dp, top = 6.dp, end = 32.dp, bottom = 24.dp)
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)
                        .align(Alignment.CenterHorizontally)
                        .onGloballyPositioned {
                            setColumnBounds(multiPhotoButtonRect, it.boundsInRoot())
                        },
                    onClick = { onClick(MenuItem2.Pictures) },
                    content = { multiPhotoButton() }
                )
            }
            // Breakfast, lunch and dinner share one Row, so their combined bounds become the
            // spotlight target. Snack is the FlowRow's second item and wraps below them when the
            // width cannot fit both.
            FlowRow(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                maxItemsInEachRow = 4,
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Top
            ) {
                Row(
                    modifier = Modifier
                        .onGloballyPositioned {
                            setFlowBounds(mealButtonRect, it.boundsInRoot())
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    HomeFabSliderIcon(
                        icon = R.drawable.ic_fab_slider_breakfast,
                        item = MenuItem2.Breakfast,
                        text = stringResource(id = R.string.strBreakfast),
                        checkedState = fabSliderViewModel?.checkBreakfast,
                        onClick = onClick
                    )
                    HomeFabSliderIcon(
                        icon = R.drawable.ic_fab_slider_lunch,
                        item = MenuItem2.Lunch,
                        text = stringResource(id = R.string.strLunch),
                        checkedState = fabSliderViewModel?.checkLunch,
                        onClick = onClick
                    )
                    HomeFabSliderIcon(
                        icon = R.drawable.ic_fab_slider_dinner,
                        item = MenuItem2.Dinner,
                        text = stringResource(id = R.string.strDinner),
                        checkedState = fabSliderViewModel?.checkDinner,
                        onClick = onClick
                    )
                }
                HomeFabSliderIcon(
                    icon = R.drawable.ic_fab_slider_snack,
                    item = MenuItem2.Sweets,
                    text = stringResource(id = R.string.strSweets),
                    checkedState = fabSliderViewModel?.checkSnack,
                    onClick = onClick
                )
            }
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Unlike the meal tiles, these take enabled from the slider state. They are
                // disabled while that state is null or its flag is not true.
                HomeFabSliderIcon(
                    icon = R.drawable.ic_fab_slider_body,
                    item = MenuItem2.Body,
                    text = stringResource(id = R.string.strBody),
                    checkedState = fabSliderViewModel?.checkBody,
                    enabled = fabSliderViewModel?.enableBody,
                    onClick = onClick
                )
                HomeFabSliderIcon(
                    icon = R.drawable.ic_fab_slider_work,
                    item = MenuItem2.Work,
                    text = stringResource(id = R.string.strWork),
                    checkedState = fabSliderViewModel?.checkWork,
                    enabled = fabSliderViewModel?.enableWork,
                    onClick = onClick
                )
                HomeFabSliderIcon(
                    icon = R.drawable.ic_fab_slider_diary,
                    item = MenuItem2.Diary,
                    text = stringResource(id = R.string.strDiary),
                    checkedState = fabSliderViewModel?.checkDiary,
                    enabled = fabSliderViewModel?.enableDiary,
                    onClick = onClick
                )
            }
        }

        // The tutorial needs both the flag and the measured meal bounds. Before the first layout
        // the rect is null and nothing extra is drawn.
        if(uiState?.mealTutorial == true){
            val rect = getSpotlightRect(mealButtonRect)
            rect?.let {
                // Placed after the sheet column in the Box, so it is drawn on top of the sheet.
                Spotlight(
                    clipRect = rect,
                    radius = 5.dp,
                    modifier = Modifier.fillMaxSize(),
                    onClose = {
                        viewModel.clearUiState()
                    }
                )

                // The tooltip column starts 10 dp left of the meal row and 10 dp below its bottom.
                // The 30 dp end padding narrows the width the bubble's text can use.
                Column(Modifier
                    .onGloballyPositioned {
                        setHeightValue(spotlightHeight, it.boundsInRoot().height)
                    }
                    .offset(
                        x = rect.left.pxToDp() - 10.dp,
                        y = rect.bottom.pxToDp() + 10.dp,
                    )
                    .padding(end = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arrow's left edge is set to half the row width minus 10 dp, measured
                    // from the column start. For example, a 300 px row at density 2 gives 150 px,
                    // which is 75 dp, so the arrow starts 65 dp in. The 1 dp downward shift does
                    // not change layout, so the arrow overlaps the bubble's top by 1 dp.
                    Canvas(modifier = Modifier
                        .offset(
                            x = (rect.width / 2).pxToDp() - 10.dp,
                            y = 1.dp
                        )
                        .width(20.dp)
                        .height(10.dp),
                        onDraw = TrianglePainter
                    )

                    Text(
                        modifier = Modifier
                            .background(Color(0xFF1B8DFC), RoundedCornerShape(5.dp))
                            .padding(10.dp),
                        text = stringResource(R.string.tutorialFabMealButton),
                        color = Color.White
                    )
                }
            }
        }
    }
}
private fun getSpotlightRect(mealButtonRect: MutableState<Rect?>): Rect? {
    return mealButtonRect.value
}

private fun setHeightValue(spotlightHeight: MutableState<Float?>, height: Float) {
    spotlightHeight.value = height
}

/**
 * mutableStateOf compares with structural equality by default, so writing an equal Rect on a later
 * layout pass triggers no recomposition.
 */
private fun setFlowBounds(state: MutableState<Rect?>, rect: Rect) {
    state.value = rect
}
private fun setColumnBounds(state: MutableState<Rect?>, rect: Rect) {
    state.value = rect
}

/**
 * Full-size overlay that dims everything except clipRect, whose corners are rounded by radius. The
 * same clipRect decides both where the overlay is drawn and how a press is handled.
 */
@Suppress("FunctionName")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Spotlight(modifier: Modifier,
              clipRect: Rect,
              radius: Dp,
              onClose: () -> Unit){
    Canvas(modifier = modifier
        .pointerInteropFilter {
            // A press inside the lit area returns false and leaves the event unconsumed. A press
            // anywhere else calls onClose and consumes the event. Moves and releases are never
            // consumed here.
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (clipRect.contains(Offset(it.x, it.y))) {
                        false
                    } else {
                        onClose()
                        true
                    }
                }
                else -> {
                    false
                }
            }
        }
    ) {
        // The path is rebuilt on every draw from clipRect, with radius converted to pixels for
        // both corner axes.
        val composePath = Path()
        composePath.addRoundRect(
            RoundRect(
                clipRect,
                CornerRadius(radius.toPx(), radius.toPx())
            )
        )
        // Dim everything outside the rounded spotlight area
        clipPath(composePath, ClipOp.Difference) {
            drawRect(Color.Black.copy(alpha = 0.5f))
        }
    }
}

/**
 * Reads the density from the composition, so it can run only inside a composable. The tooltip
 * offsets use it to turn pixel bounds into dp.
 */
@Composable
private fun Float.pxToDp(): Dp {
    return with(LocalDensity.current) { this@pxToDp.toDp() }
}
