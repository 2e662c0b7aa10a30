/*
 * Both launchers feed addPhoto. It compresses the bitmap to JPEG at quality 90, Base64-encodes it,
 * stores it in the first empty slot of the draft and refreshes the counter. The draft belongs to
 * the activity-scoped view model, so the photos outlive this fragment's view.
 */
package takepictures

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel
import java.io.ByteArrayOutputStream

/**
 * First step of a menu request: the package, nutrition-label and ingredient photos, taken with the
 * camera or picked from the gallery in that order, go into the view model's draft as Base64 JPEG.
 * The photos are optional, so next and skip both move on.
 */
class TakePicturesFragment : Fragment() {

    private val viewModel: MenuRequestActivityViewModel by activityViewModels { MenuRequestActivityViewModel.ViewModelFactory() }

    /**
     * Launchers must be registered before the fragment starts, hence these properties. A cancelled
     * capture returns null and adds nothing.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { addPhoto(it) }
    }

    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri ?: return@registerForActivityResult
        // use closes the stream after decoding. A URI that cannot be opened or decoded gives null,
        // and that image is dropped.
        requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?.let { addPhoto(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu_req_take_pictures, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { viewModel.onBackPressed() }
        view.findViewById<View>(R.id.btnNext).setOnSafeClickListener { viewModel.onNextPressed() }
        view.findViewById<View>(R.id.skipPhotoButton).setOnSafeClickListener { viewModel.onNextPressed() }
        view.findViewById<View>(R.id.takePictureButtonCustom).setOnSafeClickListener { takePicture.launch(null) }
        view.findViewById<View>(R.id.showGalleryPhotoButton).setOnSafeClickListener { pickPicture.launch("image/*") }
        showPhotoCount()
    }

    private fun addPhoto(bitmap: Bitmap) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        // NO_WRAP keeps the Base64 text on a single line.
        val base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val draft = viewModel.draftMenu
        // Slots fill in order. With the package and nutrition photos set, the next photo becomes
        // the ingredient photo, and a fourth photo overwrites it, so the count stays at 3.
        when {
            draft.packagePhoto1Base64.isEmpty() -> draft.packagePhoto1Base64 = base64
            draft.nutritionPhotoBase64.isEmpty() -> draft.nutritionPhotoBase64 = base64
            else -> draft.ingredientPhotoBase64 = base64
        }
        showPhotoCount()
    }

    private fun showPhotoCount() {
        val draft = viewModel.draftMenu
        val count = listOf(draft.packagePhoto1Base64, draft.nutritionPhotoBase64, draft.ingredientPhotoBase64)
            .count { it.isNotEmpty() }
        // The view is null after it is destroyed; a result arriving then still updates the draft
        // but not the text.
        view?.findViewById<TextView>(R.id.cameraMessage)?.text = "$count / 3"
    }
}
