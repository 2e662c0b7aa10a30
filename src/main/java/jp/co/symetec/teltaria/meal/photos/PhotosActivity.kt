package jp.co.symetec.teltaria.meal.photos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.overlay.TutorialPopups
import jp.co.symetec.teltaria.TeltariaFileProvider
import jp.co.symetec.teltaria.meal.search.photoanalysis.result.FoodPhotoAnaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import meal.photos.ui.FoodEntryState
import java.util.Date

/**
 * The multi-photo screen (home's record sheet, its photos button): the photos picked from the
 * gallery are placed by their EXIF date and meal time, uploaded as photo records and analysed
 * (PhotosActivityViewModel); a photo opens its analysis result, and the submit button records
 * the chosen dishes. Its tutorial shows the first time.
 */
class PhotosActivity : AppCompatActivity() {

    private val viewModel: PhotosActivityViewModel by viewModels { PhotosActivityViewModel.Factory() }

    private val pickPhotos = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isEmpty()) {
            finish()
            return@registerForActivityResult
        }
        viewModel.clearPhotos()
        uris.forEachIndexed { index, uri -> viewModel.addPhoto(index, uri, takenAt(uri)) }
        viewModel.uploadPhoto()
    }

    private val analysis = registerForActivityResult(FoodPhotoAnaActivity.ResultContract()) { result ->
        if (result != null) viewModel.onAnalysisResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the photo record is sent as the image's Base64 text, as the camera screen posts it
        viewModel.setUploader(object : PhotosActivityViewModel.ImageUploader {
            override suspend fun uploadImage(uri: Uri): String = withContext(Dispatchers.IO) {
                val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
                Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        })
        viewModel.status.observe(this) { event ->
            if (event.getContentIfNotHandled() == FoodEntryState.Complete) {
                setResult(Activity.RESULT_OK, Intent().putExtra("reload", 1))
                finish()
            }
        }
        setContent {
            val state by viewModel.photoList.collectAsState()
            PhotosActivityScreen(
                uiModel = state,
                onImageClick = ::openAnalysis,
                onDeleteClick = viewModel::onImageDelete,
                onUploadPhoto = { viewModel.uploadPhoto() },
                onAddFoods = viewModel::addFoods,
                onHomeClick = ::finish,
                onMicroSurveyClick = {},
            )
        }
        if (savedInstanceState == null) {
            pickPhotos.launch("image/*")
            // the tutorial opens over the picker, once
            if (TutorialPopups.consumeMultiPhotoTutorial()) {
                startActivity(Intent(this, PhotosActivityTutorial::class.java))
            }
        }
    }

    /** An analysed photo opens its result, which answers the dishes chosen for it. */
    private fun openAnalysis(index: Int) {
        val item = viewModel.findPhoto(index) ?: return
        val photo = item.photoItemData ?: return
        val intent = FoodPhotoAnaActivity.createIntent(
            this, item.remoteId, photo.photoId, photo.photoUrl, item.nutrition?.mealTimeType ?: 0, 0, null, "multi_photo"
        )
        analysis.launch(FoodPhotoAnaActivity.ResultContract.Input(index, intent))
    }

    /** The EXIF date the photo was taken, or null when it has none. */
    private fun takenAt(uri: Uri): Date? =
        TeltariaFileProvider.getExif(this, uri)?.dateTimeOriginal?.let { Date(it) }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, PhotosActivity::class.java)
    }
}
