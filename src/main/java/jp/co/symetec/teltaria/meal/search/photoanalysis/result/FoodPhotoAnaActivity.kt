/*
 * Shows only a progress spinner while FoodPhotoAnaViewModel analyses one photo, then closes with
 * every value the caller needs packed into the result intent. The incoming extras seed the view
 * model, and a non-null dish list or error ends the screen through finishWith. ResultContract
 * pairs each launch with a caller-chosen dish data id. That id travels in the intent and comes
 * back unchanged, so the caller can tell which of its photos the answer belongs to.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dish.DishData
import kotlinx.coroutines.launch

/**
 * Photo analysis result screen used when the v3 analysis UI flag is off. It takes the same
 * extras as FoodPhotoAnaComposeActivity, runs the analysis through FoodPhotoAnaViewModel and
 * hands the analysed dishes back to its caller (see [ResultContract]).
 */
class FoodPhotoAnaActivity : AppCompatActivity() {

    private val viewModel: FoodPhotoAnaViewModel by viewModels {
        FoodPhotoAnaViewModel.FoodPhotoAnaViewModelFactory()
    }

    private var sessionId: String? = null
    private var reload: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))

        // The KEY_YYYYMMDD extra holds the session id; it goes to the view model as photoId and
        // comes back as "yyyymmdd".
        sessionId = intent.getStringExtra(KEY_YYYYMMDD)
        reload = intent.getIntExtra(KEY_RELOAD, 0)
        // The photo URL extra fills both the local path and the image URI; reload is passed as the
        // sort order and is also returned unchanged.
        viewModel.initialize(
            photoId = sessionId,
            serverPhotoKey = intent.getStringExtra(KEY_PHOTO_ID),
            localPhotoPath = intent.getStringExtra(KEY_PHOTO_URL),
            imageUri = intent.getStringExtra(KEY_PHOTO_URL),
            mealType = intent.getIntExtra(KEY_TIME, 0),
            sortOrder = reload,
            manualEditMode = false,
            source = intent.getStringExtra(KEY_SOURCE) ?: "",
            type = intent.getStringExtra(KEY_TYPE) ?: "",
        )

        viewModel.photoList.observe(this) { dishes ->
            if (dishes != null) finishWith(dishes, FoodPhotoAnaViewModel.ErrorOperation.NONE)
        }
        // An error closes the screen with an empty dish list and the operation that the error
        // names.
        lifecycleScope.launch {
            viewModel.error.collect { error ->
                if (error != null) finishWith(null, error.errorOperation)
            }
        }

        val photoKey = viewModel.serverPhotoKey
        // Analysis starts only on first creation and only when both ids are present; after
        // recreation the screen waits on the view model's state. Because sessionId is a var, the
        // checked value is read again with !!.
        if (savedInstanceState == null && sessionId != null && photoKey != null) {
            viewModel.analyzePhoto(sessionId!!, viewModel.mealType, photoKey)
        }
    }

    private fun finishWith(dishes: ArrayList<DishData>?, operation: FoodPhotoAnaViewModel.ErrorOperation) {
        val data = Intent()
        // The dish data id is echoed from this screen's own intent, or -1 when the launch set
        // none.
        data.putExtra(KEY_DISH_DATA_ID, intent.getIntExtra(KEY_DISH_DATA_ID, -1))
        data.putExtra(KEY_DISH_DATA_LIST, dishes ?: ArrayList<DishData>())
        data.putExtra(KEY_PHOTO_ID, viewModel.serverPhotoKey)
        data.putExtra(KEY_PHOTO_URL, viewModel.localPhotoPath)
        data.putExtra("yyyymmdd", viewModel.photoId)
        data.putExtra("reload", reload)
        data.putExtra("time", viewModel.mealType)
        data.putExtra(KEY_OPERATION, operation.name)
        // The result is RESULT_OK even after an error; the operation name is what tells the caller
        // how it ended.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /** Starts the screen for one photo of a list and reads back what it analysed. */
    class ResultContract : ActivityResultContract<ResultContract.Input, ResultContract.ResultData?>() {

        class Input(val dishDataId: Int, val intent: Intent)

        class ResultData(
            val dishDataId: Int,
            val dishes: ArrayList<DishData>,
            val photoId: String?,
            val localPhotoUrl: String?,
            val yyyymmdd: String?,
            val time: Int,
            val operation: FoodPhotoAnaViewModel.ErrorOperation,
        )

        /**
         * Copies the caller's intent and adds the dish data id, so the caller's own extras stay as
         * given.
         */
        override fun createIntent(context: Context, input: Input): Intent =
            Intent(input.intent).putExtra(KEY_DISH_DATA_ID, input.dishDataId)

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun parseResult(resultCode: Int, intent: Intent?): ResultData? {
            /**
             * A cancelled or empty result, such as leaving with back, gives null, which
             * PhotosActivity ignores.
             */
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            /**
             * A missing operation is read as NONE and a missing list as empty; "yyyymmdd" and
             * "time" use plain keys, not the constants.
             */
            return ResultData(
                dishDataId = intent.getIntExtra(KEY_DISH_DATA_ID, -1),
                dishes = intent.getSerializableExtra(KEY_DISH_DATA_LIST) as? ArrayList<DishData> ?: ArrayList(),
                photoId = intent.getStringExtra(KEY_PHOTO_ID),
                localPhotoUrl = intent.getStringExtra(KEY_PHOTO_URL),
                yyyymmdd = intent.getStringExtra("yyyymmdd"),
                time = intent.getIntExtra("time", 0),
                operation = FoodPhotoAnaViewModel.ErrorOperation.valueOf(
                    intent.getStringExtra(KEY_OPERATION) ?: FoodPhotoAnaViewModel.ErrorOperation.NONE.name
                ),
            )
        }
    }

    companion object {
        /**
         * The keys are private, so these extras are written and read only inside this class.
         */
        private const val KEY_YYYYMMDD = "KEY_YYYYMMDD"
        private const val KEY_PHOTO_ID = "KEY_PHOTO_ID"
        private const val KEY_PHOTO_URL = "KEY_PHOTO_URL"
        private const val KEY_TIME = "KEY_TIME"
        private const val KEY_RELOAD = "KEY_RELOAD"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_SOURCE = "KEY_SOURCE"
        private const val KEY_DISH_DATA_ID = "KEY_DISH_DATA_ID"
        private const val KEY_DISH_DATA_LIST = "KEY_DISH_DATA_LIST"
        private const val KEY_OPERATION = "KEY_OPERATION"

        fun createIntent(
            context: Context?,
            sessionId: String?,
            photoId: String?,
            photoUrl: String?,
            mealType: Int,
            reload: Int,
            isExisted: String?,
            source: String
        ): Intent = Intent(context, FoodPhotoAnaActivity::class.java).apply {
            putExtra(KEY_YYYYMMDD, sessionId)
            putExtra(KEY_PHOTO_ID, photoId)
            putExtra(KEY_PHOTO_URL, photoUrl)
            putExtra(KEY_TIME, mealType)
            putExtra(KEY_RELOAD, reload)
            // The isExisted argument travels under KEY_TYPE and reaches the view model as type.
            putExtra(KEY_TYPE, isExisted)
            putExtra(KEY_SOURCE, source)
        }
    }
}
