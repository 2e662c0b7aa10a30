/*
 * Writes the given AppPrefs into a tracker's systemFlags field; the private constructor leaves
 * inject as its only use.
 */
package fentevio;

import app.data.AppPrefs;
import app.fentevio.FenteVioChallengeTracker;

/**
 * Sets FenteVioChallengeTracker's injected system flags.
 */
public final class FenteVioChallengeTrackerInjector {
  private FenteVioChallengeTrackerInjector() {
  }

  public static void inject(FenteVioChallengeTracker instance, AppPrefs systemFlags) {
    instance.systemFlags = systemFlags;
  }
}
