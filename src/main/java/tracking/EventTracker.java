package tracking;

import android.content.Context;

import app.di.AppContainer;

/**
 * Logs a named analytics event without parameters through the app's analytics tracker.
 */
public final class EventTracker
{
    private EventTracker()
    {
    }

    public static void logEvent(Context context, String eventName)
    {
        AppContainer.getInstance().userEventLog.get().logEvent2(eventName, null);
    }
}
