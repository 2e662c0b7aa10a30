package jp.co.symetec.teltaria.meal.photos

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import jp.co.symetec.teltaria.R

class PhotosActivityTutorial : ComponentActivity() {
    /**
     * Holds only resource ids for one page's image, title and caption.
     */
    private data class TutorialPage(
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

            // Skip and finish both just call finish(), so the screen's two exits have the same
            // effect here.
            PhotosActivityTutorialScreen(
                pages = pages,
                onSkip = { finish() },
                onFinish = { finish() }
            )
        }
    }
}
