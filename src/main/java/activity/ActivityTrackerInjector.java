/*
 * Writes the given weak activity reference straight into the tracker's weakAct field, replacing
 * any earlier one.
 */
package activity;

import android.app.Activity;
import app.activity2.ActivityTracker;
import java.lang.ref.WeakReference;

/**
 * Sets ActivityTracker's injected activity reference.
 */
public final class ActivityTrackerInjector {
  private ActivityTrackerInjector() {
  }

  public static void inject(ActivityTracker instance, WeakReference<Activity> weakAct) {
    instance.weakAct = weakAct;
  }
}
