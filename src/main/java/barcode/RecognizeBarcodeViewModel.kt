/*
 * Turns a barcode, either from a live scan or from the cached preview photo, into a JAN code
 * lookup against the menu search repository, and reports progress and outcomes through LiveData
 * for a screen to observe. A live scan first writes its bitmap to the preview cache file on the IO
 * dispatcher and then validates the code. recognizeBarcodeFromCachePhoto decodes that cached
 * bitmap again with the recognizer. Validation either publishes the ready-made candidates, or
 * stores a pending selection and fires a navigate-back event. The pending selection stays private
 * until emitPendingSelection publishes it once and clears it.
 */
package barcode

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.bitmap.BitmapUtils
import com.journeyapps.barcodescanner.BarcodeResult
import app.di.AppContainer
import app.file.ImageCacheFile
import food.JanCode
import food.JanCodeMenu
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.livedata.Event
import app.livedata.event
import app.ui.createGuard

class RecognizeBarcodeViewModel(
    private val barcodeRecognizer: BarcodeRecognizer = BarcodeRecognizer(),
    private val menuSearchRepository: HealthRepository,
    val previewPhotoCacheFile: ImageCacheFile =
        ImageCacheFile.MenuRequestImageFile("food_jancode_preview"),
    private val writeCacheFileDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    private val viewModelCoroutineScope = createGuard(viewModelScope)

    /**
     * The Boolean is true when the code came from selectFirstCandidate, and false when the search
     * found no ready-made entry.
     */
    private var pendingSelection: Pair<JanCode, Boolean>? = null

    private val mutableLoading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = mutableLoading

    private val mutableMenuResult = MutableLiveData<Event<ApiException>>()
    private val menuResult: LiveData<Event<ApiException>> = mutableMenuResult

    private val mutableCaptionState = MutableLiveData<CaptionState>()
    val captionState: LiveData<CaptionState> = mutableCaptionState

    private val mutableCloseEvent = MutableLiveData<Event<Unit>>()
    val closeEvent: LiveData<Event<Unit>> = mutableCloseEvent

    private val mutableNavigateBackEvent = MutableLiveData<Event<Unit>>()
    val navigateBackEvent: LiveData<Event<Unit>> = mutableNavigateBackEvent

    private val mutableRecognitionFailed = MutableLiveData<Event<Boolean>>()
    val recognitionFailed: LiveData<Event<Boolean>> = mutableRecognitionFailed

    private val mutablePendingSelection = MutableLiveData<Pair<JanCode, Boolean>>()
    val pendingSelectionLiveData: LiveData<Pair<JanCode, Boolean>> = mutablePendingSelection

    private val mutableJanCodeCandidates = MutableLiveData<Event<List<JanCodeMenu>>>()
    val janCodeCandidates: LiveData<Event<List<JanCodeMenu>>> = mutableJanCodeCandidates

    class BarcodeViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appDependency = AppContainer.getInstance()
            val menuSearchRepository = appDependency.menuSearchRepository.get()
            return RecognizeBarcodeViewModel(
                menuSearchRepository = menuSearchRepository
            ) as T
        }
    }

    /**
     * An invalid code turns loading off and emits a failure without querying the repository. When
     * the search returns data, only entries with readyMade set become candidates. If none remain,
     * the code is kept as a pending selection and the screen is told to navigate back. When the
     * search fails, both a failure event and the ApiException event are emitted.
     */
    private suspend fun validateRecognizeJanCodeWithRegisteredMenu(janCode: JanCode) {
        if (!janCode.isValid) {
            mutableLoading.value = false
            mutableRecognitionFailed.value = true.event()
            return
        }
        mutableLoading.value = true
        val result = menuSearchRepository.singleJanCodeSearch(janCode)
        mutableLoading.value = false
        if (result.hasData()) {
            val candidates = result.requireData().filter { it.readyMade }
            if (candidates.isNotEmpty()) {
                mutableJanCodeCandidates.value = candidates.event()
            } else {
                // Kept here instead of being published right away, so it reaches
                // pendingSelectionLiveData only through emitPendingSelection.
                pendingSelection = janCode to false
                mutableNavigateBackEvent.value = Unit.event()
            }
        } else {
            mutableRecognitionFailed.value = true.event()
            mutableMenuResult.value = result.requireError().event()
        }
    }

    fun showTakeBarcodeExplain(fromMenuProvision: Boolean) {
        mutableCaptionState.value = CaptionState(
            captionResId = if (fromMenuProvision) {
                R.string.menu_food_image_provision_take_barcode_explain
            } else {
                R.string.take_barcode_explain
            }
        )
    }

    /**
     * Unparseable or invalid scans return without touching any state, so a failure is never
     * signalled for them and later scan results can still be handled. Loading is turned off once
     * the bitmap is written, and validation switches it on again around the repository search.
     */
    fun onBarcodeResult(context: Context, result: BarcodeResult) {
        val janCode = JanCode.parse(result.text)
        if (!janCode.isValid) {
            return
        }
        mutableRecognitionFailed.value = false.event()
        mutableLoading.value = true
        viewModelCoroutineScope.queueNextEvent {
            viewModelScope.launch {
                withContext(writeCacheFileDispatcher) {
                    // The context is captured in the launched coroutine until the write finishes.
                    previewPhotoCacheFile.saveBitmap(context, result.bitmap)
                }
                mutableLoading.value = false
                validateRecognizeJanCodeWithRegisteredMenu(janCode)
            }
        }
    }

    fun emitPendingSelection() {
        pendingSelection?.let {
            mutablePendingSelection.value = it
            pendingSelection = null
        }
    }

    fun emitRecognitionFailed() {
        mutableRecognitionFailed.value = true.event()
    }

    fun emitCloseEvent() {
        mutableCloseEvent.value = Unit.event()
    }

    fun selectFirstCandidate() {
        // peekContent reads the candidates even if an observer has already consumed the event.
        val candidates = mutableJanCodeCandidates.value?.peekContent()
        candidates?.firstOrNull()?.janCode?.let {
            pendingSelection = it to true
        }
        // Fires even when there is no candidate, in which case no pending selection is recorded.
        mutableNavigateBackEvent.value = Unit.event()
    }

    /**
     * Without cached content it returns with no event, so loading and failure state stay as they
     * were. Decoding and recognition both run on writeCacheFileDispatcher.
     */
    fun recognizeBarcodeFromCachePhoto(context: Context) {
        if (!previewPhotoCacheFile.hasContent(context)) {
            return
        }
        viewModelScope.launch {
            mutableRecognitionFailed.value = false.event()
            mutableLoading.value = true

            val result = withContext(writeCacheFileDispatcher) {
                val bitmap = previewPhotoCacheFile.generateBitmap(context)
                val r = barcodeRecognizer.recognize(bitmap)
                // The bitmap is recycled before the result leaves the dispatcher block, and only
                // the recognizer's result is returned.
                BitmapUtils.recycleBitmap(bitmap)
                r
            }

            val code = result?.text
            // A null result or empty text counts as a failure. Non-empty text is parsed and passed
            // to validation, which handles an invalid parse.
            if (!code.isNullOrEmpty()) {
                validateRecognizeJanCodeWithRegisteredMenu(JanCode.parse(code))
            } else {
                mutableRecognitionFailed.value = true.event()
                mutableLoading.value = false
            }
        }
    }

    class CaptionState(@StringRes val captionResId: Int)
}
