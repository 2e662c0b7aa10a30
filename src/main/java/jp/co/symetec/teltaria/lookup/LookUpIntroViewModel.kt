/*
 * Drives an intro screen whose text panel starts visible. The first onClickNext hides that panel,
 * and every later click emits on next for the collector to act on. A separate timed job cycles
 * image through three slides. startImageSwitcher cancels any running cycle first, so repeated
 * starts never run two loops.
 */
package jp.co.symetec.teltaria.lookup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LookUpIntroViewModel : ViewModel() {
    class LookUpIntroViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LookUpIntroViewModel() as T
        }
    }

    enum class ImageSlide {
        Image1, Image2, Image3
    }

    private val _image = MutableStateFlow(ImageSlide.Image1)
    val image: StateFlow<ImageSlide> get() = _image

    private val _introVisible = MutableStateFlow<Boolean>(true)
    val introVisible: StateFlow<Boolean> get() = _introVisible

    /**
     * With no replay or buffer, an emit made while nothing is collecting is dropped.
     */
    private val _next = MutableSharedFlow<Unit>()
    val next: SharedFlow<Unit> get() = _next

    fun onClickNext() {
        if (_introVisible.value) {
            _introVisible.value = false
        } else {
            viewModelScope.launch {
                _next.emit(Unit)
            }
        }
    }

    private var imageSwitcherJob: Job? = null

    fun startImageSwitcher() {
        imageSwitcherJob?.cancel()
        imageSwitcherJob = viewModelScope.launch {
            // Timeline: Image2 appears at 1.5 s and Image3 at 3.5 s. Then Image1 appears at 5.5 s,
            // and a new slide follows every 2 s in order until the job is cancelled.
            delay(1500)
            _image.emit(ImageSlide.Image2)
            delay(2000)
            _image.emit(ImageSlide.Image3)
            delay(2000)
            while (true) {
                _image.emit(ImageSlide.Image1)
                delay(2000)
                _image.emit(ImageSlide.Image2)
                delay(2000)
                _image.emit(ImageSlide.Image3)
                delay(2000)
            }
        }
    }

    /**
     * Cancelling leaves image on its last slide. A later start does not reset to Image1; it waits
     * 1.5 s and then shows Image2.
     */
    fun stopImageSwitcher() {
        imageSwitcherJob?.cancel()
    }
}
