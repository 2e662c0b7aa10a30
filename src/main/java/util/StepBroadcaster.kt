package util

import app.di.AppContainer
import widget.WidgetUpdater

/** After a step count is saved, asks every home-screen widget to redraw the day's figures. */
object StepBroadcaster {
    fun send() {
        val context = AppContainer.getInstance().weakContext.get().get() ?: return
        WidgetUpdater.updateAllWidgets(context)
    }
}
