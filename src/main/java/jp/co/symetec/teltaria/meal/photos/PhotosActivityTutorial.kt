package jp.co.symetec.teltaria.meal.photos

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import meal.photos.ui.TutorialComposables
import theme.Theme
import theme.typography
import ui.composable.SliderDots

class PhotosActivityTutorial : ComponentActivity() {
    /**
     * Holds only resource ids for one page's image, title and caption.
     */
    data class TutorialPage(
        val imageResId: Int,
        val titleResId: Int,
        val captionResId: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Created inside the composable lambda, so the list is rebuilt whenever this scope
            // recomposes, but its contents never change.
            val pages = listOf(
                TutorialPage(
                    R.drawable.tutorial_multi_photo_1,
                    R.string.multi_photo_tutorial_title1,
                    R.string.multi_photo_tutorial_caption1
                ),
                TutorialPage(
                    R.drawable.tutorial_multi_photo_2,
                    R.string.multi_photo_tutorial_title2,
                    R.string.multi_photo_tutorial_caption2,
                ),
                TutorialPage(
                    R.drawable.tutorial_multi_photo_3,
                    R.string.multi_photo_tutorial_title3,
                    R.string.multi_photo_tutorial_caption3,
                )
            )

            // Close and the last page's button both just call finish(), so the screen's two exits
            // have the same effect here.
            PhotosActivityTutorialScreen(
                list = pages,
                onHomeClick = { finish() },
                onSubmit = { finish() }
            )
        }
    }
}

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun PhotosActivityTutorialScreen(
    list: List<PhotosActivityTutorial.TutorialPage>,
    onHomeClick: () -> Unit,
    onSubmit: () -> Unit
) {

    Theme {
        val pageCount = list.size
        val bgPhotos = ImageBitmap.imageResource(R.drawable.bg_multi_photo_tutorial_tile)
        // Tiled background: clamped horizontally, repeated vertically
        val bg = remember(bgPhotos) {
            // TileMode.Decal leaves the area past the tile's width transparent, so the white
            // backdrop shows there. The brush is rebuilt only when the bitmap changes.
            ShaderBrush(ImageShader(bgPhotos, TileMode.Decal, TileMode.Repeated))
        }

        // The page count comes from the list size, so the pager, dots and button all agree.
        val pagerState = rememberPagerState(pageCount = { pageCount })
        val coroutineScope = rememberCoroutineScope()

        Box(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
                contentAlignment = Alignment.TopStart) {
            // This tiled layer is drawn above the white base box. Swapping their order would hide
            // the tiles.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(bg))
            Column(modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                IconButton(onClick = onHomeClick,
                    content = TutorialComposables.closeIconContent)

                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) { page -> PhotosActivityTutorialScreenPage(list[page]) }

                SliderDots(modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                    pageCount = pageCount,
                    currentPage = pagerState.currentPage)
                
                Button(onClick = {
                    val nextPage = pagerState.currentPage + 1
                    if (nextPage >= pageCount) {
                        onSubmit()
                    } else {
                        // animateScrollToPage suspends, so it runs in a scope tied to this
                        // composition. The scope is cancelled if the screen leaves mid-animation.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(nextPage)
                        }
                    }}, modifier = Modifier
                        .padding(
                            start = 32.dp,
                            top = 56.dp,
                            end = 32.dp,
                            bottom = 40.dp
                        )
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)) {
                    // This uses the same last-page test as the click handler, so the end label
                    // shows exactly when a tap would submit. For example, with 3 pages the label
                    // switches on page index 2.
                    Text(if (pagerState.currentPage >= (pagerState.pageCount - 1)) {
                        stringResource(R.string.multi_photo_tutorial_button_tutorial_end)
                    } else {
                        stringResource(R.string.multi_photo_tutorial_button_next)
                    })
                }
            }
        }
    }
}

@Composable
private fun PhotosActivityTutorialScreenPage(page: PhotosActivityTutorial.TutorialPage) {
    Column(modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The weight gives the image whatever height the title and body leave. Fit keeps the whole
        // image visible.
        Image(painterResource(page.imageResId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit)

        Text(
            stringResource(page.titleResId), modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(), textAlign = TextAlign.Center,
            style = typography.titleMedium
        )
        Text(
            stringResource(page.captionResId), modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            textAlign = TextAlign.Center,
            style = typography.bodyLarge
        )
    }
}
