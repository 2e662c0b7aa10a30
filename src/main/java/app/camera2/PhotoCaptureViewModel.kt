/*
 * Holds the capture screen's LiveData: event-wrapped values for the trigger and for enabling
 * capture, plus the latest image file. setImageFile publishes the file before firing the trigger,
 * so an observer reacting to the trigger can already read the new file.
 */
package app.camera2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.file.ImageCacheFile
import app.livedata.Event
import app.livedata.event

internal class PhotoCaptureViewModel : ViewModel() {
    private val trigger = MutableLiveData<Event<Unit>>()
    private val enabled = MutableLiveData<Event<Boolean>>()
    private val imageFile: MutableLiveData<ImageCacheFile> = MutableLiveData()

    fun trigger(): LiveData<Event<Unit>> = trigger
    fun enabled(): LiveData<Event<Boolean>> = enabled
    fun imageFile(): LiveData<ImageCacheFile> = imageFile

    fun enableCapture() = enabled.setValue(true.event())

    fun disableCapture() = enabled.setValue(false.event())

    fun setImageFile(imageCacheFile: ImageCacheFile) {
        imageFile.setValue(imageCacheFile)
        trigger.setValue(Unit.event())
    }
}
