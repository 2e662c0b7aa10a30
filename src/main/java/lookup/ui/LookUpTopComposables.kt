/*
 * Builds the lookup screen in Jetpack Compose: a fixed app bar above a vertically scrolling column
 * that holds a beta notice, a search bar, horizontally scrolling theme and mood carousels, and a
 * two-column grid of six nutrient tiles. drawScreen is the only non-private entry point; the
 * private helpers draw a section heading and each of the three tile styles. Every tile passes its
 * own fixed LookUpItem to the one onItemClick callback, so the caller tells the tiles apart by
 * item. Search, back and the beta link each have their own callback instead. The vertical scroll
 * position comes from the caller, while each carousel remembers its own horizontal offset.
 */
package lookup.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import category.LookUpItem
import jp.co.symetec.teltaria.R
import theme.AppTheme
import ij.TopLegacyAppBar
import ui.composable.SingleClickableText

/**
 * Draws a section heading: an icon with a bold title to its right, both given as resource ids. The
 * end padding is zero, so long titles can run to the row's edge.
 */
@Composable
private fun drawTitleBlock(iconRes: Int, titleRes: Int) {
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 8.dp)
    ) {
        // Centers the icon vertically so it lines up with the text, which can be taller than the
        // icon.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = R.string.description),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .padding(start = 8.dp),
            color = colorResource(R.color.black1),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws one mood tile: a 112dp slot with 6dp padding on each side, which leaves 100dp, the same
 * width as the image. The label is drawn over the bottom-left corner of the image.
 */
@Composable
private fun drawMoodButton(item: LookUpItem, onItemClick: (item: LookUpItem) -> Unit) {
    Box(
        modifier = Modifier
            .width(112.dp)
            .padding(start = 6.dp, end = 6.dp)
            .fillMaxSize()
            .clickable { onItemClick(item) }
    ) {
        Image(
            painter = painterResource(id = item.iconRes!!),
            contentDescription = stringResource(id = R.string.description),
            modifier = Modifier
                .width(100.dp)
                .height(80.dp)
        )
        // Box stacks its children in order, so this white label, coming after the Image, is
        // painted on top of it.
        Text(
            text = stringResource(id = item.labelRes),
            modifier = Modifier
                .padding(start = 8.dp, bottom = 8.dp)
                .align(Alignment.BottomStart),
            color = colorResource(R.color.white),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws one nutrient tile with a fixed 100dp height and a rounded 9dp border. paramModifier comes
 * first in the chain so the caller can pass RowScope.weight, which this function cannot reach by
 * itself.
 */
@Composable
private fun drawNutrientButton(item: LookUpItem, onItemClick: (item: LookUpItem) -> Unit, paramModifier: Modifier) {
    Column(
        modifier = paramModifier
            .height(100.dp)
            .border(1.dp, colorResource(R.color.lazy_column_divider), shape = RoundedCornerShape(9.dp))
            .clickable { onItemClick(item) },
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = item.labelRes),
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = colorResource(R.color.black1),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // The subtitle is optional. When subtitleRes is null, only the label is shown, and
        // Arrangement.Center keeps it centered vertically in the 100dp tile.
        item.subtitleRes?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.CenterHorizontally),
                color = colorResource(R.color.black1),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 1.5.em
            )
        }
    }
}

/**
 * Top-level layout of the screen. padding holds the insets supplied by the enclosing scaffold.
 * scrollState drives the vertical scrolling, so the caller owns it and can keep the position. Each
 * callback is wired to one control: search bar, tiles, back button and beta link.
 */
@Composable
internal fun drawScreen(
    padding: PaddingValues,
    scrollState: ScrollState,
    onSearchClick: () -> Unit,
    onItemClick: (item: LookUpItem) -> Unit,
    onBackClick: () -> Unit,
    onBetaClick: () -> Unit
) {
    // App scaffolding with toolbar
    AppTheme {
        // Padding is applied before background, so the inset area stays unpainted and only the
        // inner area turns white.
        Column(
            modifier = Modifier
                .padding(padding)
                .background(colorResource(id = R.color.white))
                .fillMaxSize()
        ) {

            // The app bar sits outside the scrolling column, so it stays in place while the
            // content below it scrolls.
            TopLegacyAppBar(stringResource(id = R.string.lookUpTitle), onBackClick)

            // weight(1f) gives this column all the height left under the app bar. It scrolls with
            // the caller's scrollState.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize()
                    .weight(1.0f)
            ) {
                // beta warning
                Row(
                    modifier = Modifier
                        .background(colorResource(id = R.color.yellow_green_3))
                        .padding(start = 8.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                ) {
                    // Beta badge icon at the start of the yellow-green notice row.
                    Image(
                        painter = painterResource(id = R.drawable.icon_beta),
                        contentDescription = stringResource(id = R.string.description),
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )

                    // The notice text is passed as three strings, with the middle one marked as
                    // clickable and wired to onBetaClick. The style is merged into LocalTextStyle,
                    // so any property not set here is inherited from the theme. The clickable part
                    // gets the separate green color.
                    SingleClickableText(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .fillMaxWidth(),
                        textStart = stringResource(id = R.string.lookUpBetaTextStart),
                        textClickable = stringResource(id = R.string.lookUpBetaTextClickable),
                        textEnd = stringResource(id = R.string.lookUpBetaTextEnd),
                        style = LocalTextStyle.current.merge(
                            TextStyle(
                                color = colorResource(id = R.color.black1),
                                fontSize = 12.sp,
                                lineHeight = 1.5.em
                            )
                        ),
                        color = colorResource(id = R.color.green),
                        onClick = onBetaClick
                    )
                }

                // Recommend Keyword
                drawTitleBlock(R.drawable.icon_look_up_recommend_keyword, R.string.lookUpRecommendKeywordTitle)

                // The outer row only adds the 16dp side margins. The inner row is the bar itself.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxSize()
                ) {
                    // The bar only looks like a search field and holds no text input. A tap
                    // anywhere on the 43dp rounded area calls onSearchClick.
                    Row(
                        modifier = Modifier
                            .height(43.dp)
                            .background(colorResource(
                                id = R.color.systemProgressBarBg
                            ), shape = RoundedCornerShape(5.dp))
                            .fillMaxSize()
                            .clickable { onSearchClick() }
                    ) {
                        // A 20dp search icon with 15dp before it and 8dp after it, so the
                        // placeholder starts 43dp from the bar's left edge.
                        Image(
                            painter = painterResource(id = R.drawable.icon_search_multi),
                            contentDescription = stringResource(id = R.string.description),
                            modifier = Modifier
                                .padding(start = 15.dp, end = 8.dp)
                                .align(Alignment.CenterVertically)
                                .height(20.dp)
                                .width(20.dp)
                        )
                        // Gray placeholder text, centered vertically to match the icon.
                        Text(
                            text = stringResource(id = R.string.lookUpRecommendSearchPlaceholder),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = colorResource(R.color.gray10),
                            fontSize = 14.sp
                        )
                    }
                }

                // Gap of 16dp between sections. It repeats before each heading.
                Spacer(modifier = Modifier
                    .height(16.dp))

                // Recommend Theme
                drawTitleBlock(R.drawable.icon_look_up_recommend_theme, R.string.lookUpRecommendThemeTitle)

                // The theme carousel is 212dp high: a 156dp square image, a 10dp gap and room for
                // the label. It scrolls sideways with a state that rememberScrollState keeps
                // locally.
                Row(
                    modifier = Modifier
                        .height(212.dp)
                        .fillMaxSize()
                        .horizontalScroll(rememberScrollState())
                ) {
                    // The 10dp spacer plus the tile's 6dp start padding makes a 16dp edge,
                    // matching the 16dp margins used by the other sections. The closing spacer
                    // does the same at the far end.
                    Spacer(modifier = Modifier.width(10.dp))
                    drawThemeButton(LookUpItem.Theme1, onItemClick = onItemClick)
                    drawThemeButton(LookUpItem.Theme2, onItemClick = onItemClick)
                    drawThemeButton(LookUpItem.Theme3, onItemClick = onItemClick)
                    drawThemeButton(LookUpItem.Theme4, onItemClick = onItemClick)
                    drawThemeButton(LookUpItem.Theme5, onItemClick = onItemClick)
                    Spacer(modifier = Modifier.width(10.dp))
                }

                Spacer(modifier = Modifier
                    .height(16.dp))

                // Recommend Mood
                drawTitleBlock(R.drawable.icon_look_up_recommend_mood, R.string.lookUpRecommendMoodTitle)

                // The mood carousel sets no fixed height, so its 80dp images decide how tall it
                // is. Like the theme row, it keeps its own horizontal scroll state.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .horizontalScroll(rememberScrollState())
                ) {
                    // 10dp here plus 6dp tile padding gives the same 16dp edge as the theme
                    // carousel.
                    Spacer(modifier = Modifier.width(10.dp))
                    drawMoodButton(LookUpItem.Mood1, onItemClick = onItemClick)
                    drawMoodButton(LookUpItem.Mood2, onItemClick = onItemClick)
                    drawMoodButton(LookUpItem.Mood3, onItemClick = onItemClick)
                    drawMoodButton(LookUpItem.Mood4, onItemClick = onItemClick)
                    drawMoodButton(LookUpItem.Mood5, onItemClick = onItemClick)
                    Spacer(modifier = Modifier.width(10.dp))
                }

                Spacer(modifier = Modifier
                    .height(16.dp))

                // Recommend Nutrient
                drawTitleBlock(R.drawable.icon_look_up_recommend_nutrient, R.string.lookUpRecommendNutrientTitle)

                // Each grid row holds two tiles with weight(1f) and a 12dp spacer between them, so
                // each tile gets half of what remains. On a 360dp-wide screen: 360 − 32 margin −
                // 12 gap = 316dp, so 158dp per tile.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxSize()
                ) {
                    drawNutrientButton(LookUpItem.Nutrient1, onItemClick = onItemClick, Modifier.weight(1.0f))
                    Spacer(modifier = Modifier.width(12.dp))
                    drawNutrientButton(LookUpItem.Nutrient2, onItemClick = onItemClick, Modifier.weight(1.0f))
                }
                // The 12dp gap between rows matches the 12dp gap between the columns.
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxSize()
                ) {
                    drawNutrientButton(LookUpItem.Nutrient3, onItemClick = onItemClick, Modifier.weight(1.0f))
                    Spacer(modifier = Modifier.width(12.dp))
                    drawNutrientButton(LookUpItem.Nutrient4, onItemClick = onItemClick, Modifier.weight(1.0f))
                }
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxSize()
                ) {
                    drawNutrientButton(LookUpItem.Nutrient5, onItemClick = onItemClick, Modifier.weight(1.0f))
                    Spacer(modifier = Modifier.width(12.dp))
                    drawNutrientButton(LookUpItem.Nutrient6, onItemClick = onItemClick, Modifier.weight(1.0f))
                }

                // Bottom spacer, so the last row does not end flush against the bottom of the
                // scroll area.
                Spacer(modifier = Modifier
                    .height(16.dp))
            }
        }
    }
}

/**
 * Draws one theme tile: a 168dp slot minus 6dp padding on each side leaves 156dp, exactly the
 * width of the square image centered above the label. As with mood tiles, iconRes must be
 * non-null, and the padded inner area is what takes taps.
 */
@Composable
private fun drawThemeButton(item: LookUpItem, onItemClick: (item: LookUpItem) -> Unit) {
    Column(
        modifier = Modifier
            .width(168.dp)
            .padding(start = 6.dp, end = 6.dp)
            .fillMaxSize()
            .clickable { onItemClick(item) }
    ) {
        Image(
            painter = painterResource(id = item.iconRes!!),
            contentDescription = stringResource(id = R.string.description),
            modifier = Modifier
                .width(156.dp)
                .height(156.dp)
                .align(Alignment.CenterHorizontally)
        )
        // The label is left-aligned under the image. It has a 1.5em line height because longer
        // theme names can wrap onto a second line.
        Text(
            text = stringResource(id = item.labelRes),
            modifier = Modifier
                .padding(top = 10.dp),
            color = colorResource(R.color.black1),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 1.5.em
        )
    }
}
