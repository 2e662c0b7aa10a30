package app.livedata

import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {

        // Runs the callback at most once per event; null content is skipped.
        event.getContentIfNotHandled()?.also(onEventUnhandledContent)
    }
}
