/*
 * Builds a two-page intro screen for the look-up feature in Compose. The caller owns all state:
 * `isNext` picks the page and `image` picks which of three pictures the first page shows. The
 * first page cross-fades among those pictures above a title and message. The second page is
 * supplied by `LookUpIntroComposables.introLambda`, and the two pages slide horizontally when
 * `isNext` changes. The dot indicator and the button label follow `isNext`, while taps go straight
 * to `onBack` and `onNext`.
 */
package jp.co.symetec.teltaria.lookup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.symetec.teltaria.R
import lookup.ui.LookUpIntroComposables
import theme.AppTheme
import ui.composable.PrimaryButton
import ui.composable.SliderDots

/**
 * Shows one 300 by 300 dp image that fades in or out with the given spec when `visible` changes.
 * As a `ColumnScope` extension, its `AnimatedVisibility` call binds to the column-scoped overload.
 */
@Composable
private fun ColumnScope.Image1AnimatedVisibility(
    visible: Boolean,
    animationSpec: FiniteAnimationSpec<Float>,
    @DrawableRes imageRes: Int
) {
    AnimatedVisibility(
            visible = visible,
            enter = fadeIn(animationSpec),
            exit = fadeOut(animationSpec)
    ) {
        Image(
            painter = painterResource(id = imageRes),
            modifier = Modifier.height(300.dp).width(300.dp),
            contentDescription = null,
        )
    }
}

/**
 * Stateless screen. When `isNext` is true, the first page shows and the button reads `txtNext`;
 * when false, the second page shows and the button reads `lookUpIntroEnd`. `onNext` is called on
 * every button tap on either page, so the caller decides whether to flip `isNext` or leave.
 */
@Composable
internal fun LookUpIntroActivityScreen(
        image: LookUpIntroViewModel.ImageSlide,
        isNext: Boolean,
        onBack: () -> Unit,
        onNext: () -> Unit
) {

    AppTheme {
        Box(
            modifier = Modifier
                .background(color = colorResource(id = R.color.white))
                .fillMaxSize()
        ) {
            // Drawn first so it sits behind the column, cropped to cover the whole white box.
            Image(
                painter = painterResource(id = R.drawable.bg_guide),
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxSize(),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // `clickable` sits between two paddings: the 6 dp start padding stays outside
                    // the tap area, while the inner 10 dp enlarges the touch target around the
                    // arrow.
                    Image(painter = painterResource(id = R.drawable.back_arrow),
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .clickable { onBack() }
                            .padding(10.dp),
                        contentDescription = null,
                    )
                }
                // All three images share one fade spec, so a swap is a 500 ms linear cross-fade;
                // page slides use a separate 300 ms spec.
                val fadeSpecInt = tween<Float>(500, easing = LinearEasing)
                val slideSpecInt = tween<IntOffset>(300)
                // Pairs with the equal-weight spacer after the slide box to centre that box
                // vertically in the leftover height.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // `this@Column` is needed because the innermost receiver here is the `Box`
                    // scope. Pages enter from the right (offset `it`, the full width) and exit to
                    // the left (`-it`), so both pages move leftward whichever way `isNext` flips.
                    this@Column.AnimatedVisibility(visible = isNext,
                                       modifier = Modifier.fillMaxWidth(),
                                       enter = slideInHorizontally(animationSpec = slideSpecInt) { it },
                                       exit = slideOutHorizontally(animationSpec = slideSpecInt) { -it }) {
                        Column {
                            // The three images are stacked in one `Box`, and only the one equal to
                            // `image` is visible. Moving from `Image1` to `Image2` fades the first
                            // out while the second fades in at the same spot.
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                this@Column.Image1AnimatedVisibility(image == LookUpIntroViewModel.ImageSlide.Image1,
                                                         fadeSpecInt,
                                                         R.drawable.lookup_intro_image_1_1)
                                this@Column.Image1AnimatedVisibility(image == LookUpIntroViewModel.ImageSlide.Image2,
                                                         fadeSpecInt,
                                                         R.drawable.lookup_intro_image_1_2)
                                this@Column.Image1AnimatedVisibility(image == LookUpIntroViewModel.ImageSlide.Image3,
                                                         fadeSpecInt,
                                                         R.drawable.lookup_intro_image_1_3)
                            }
                            TitleMessageText(R.string.lookUpIntroTitle1, R.string.lookUpIntroMessage1)
                        }
                    }
                    // Mirrors the first page with the same slide specs, showing only while
                    // `isNext` is false.
                    this@Column.AnimatedVisibility(visible = !isNext,
                                       enter = slideInHorizontally(animationSpec = slideSpecInt) { it },
                                       exit = slideOutHorizontally(animationSpec = slideSpecInt) { -it },
                                       content = LookUpIntroComposables.introLambda)
                    // Passes 2 with index 0 for the first page and 1 for the second. It is aligned
                    // to the bottom of the slide box, so it overlaps the lower edge of the pages.
                    SliderDots(Modifier.align(Alignment.BottomCenter), 2, if (isNext) 0 else 1, )
                }
                Spacer(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.height(40.dp))
                // Fixed at 300 dp and centred in the column. The 40 dp spacers above and below
                // keep it clear of the slides and the screen edge.
                PrimaryButton(modifier = Modifier
                                         .width(300.dp)
                                         .align(Alignment.CenterHorizontally),
                              text = if (isNext) stringResource(R.string.txtNext) else stringResource(R.string.lookUpIntroEnd)) { onNext() }
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * Stacks a centred 26 sp semi-bold title over a centred 17 sp light message. The `ColumnScope`
 * receiver lets the outer column centre itself within its parent.
 */
@Composable
internal fun ColumnScope.TitleMessageText(@StringRes titleRes: Int, @StringRes messageRes: Int){
    Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = colorResource(id = R.color.black1),
            fontSize = 26.sp,
            fontWeight = FontWeight.W600
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = messageRes),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = colorResource(id = R.color.black1),
            fontSize = 17.sp,
            fontWeight = FontWeight.W300,
            textAlign = TextAlign.Center
        )
        // Bottom gap of 24 dp separates the message from whatever follows.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
