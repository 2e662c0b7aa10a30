/*
 * Tracks the characters left under maxLength on each text change and reports them through a queued
 * callback.
 */
package app.ui

import android.text.Editable
import app.fps.HighFrequencyEventThinning
import app.interval.ThrottleInterval

class TextLengthWatcher(
    private val maxLength: Int,
    private val calculateCallback : (Int)-> Unit
) {
    /**
     * Reads remaining when it runs, so a delayed call reports the latest count.
     */
    private val updateAction: () -> Unit = { calculateCallback(remaining) }

    val max get() = maxLength

    private var remaining = 0

    private val debouncer = HighFrequencyEventThinning(ThrottleInterval(60))

    fun onTextChanged(editable: Editable) {
        val length = editable.length
        // Goes negative past the limit: max 10 with 12 characters gives -2.
        remaining = max - length

        debouncer.queueNextEvent(updateAction)
    }

}
