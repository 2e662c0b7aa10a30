/*
 * Provides AnalyticsTracker built from AppPrefs. Each get() first pulls AppPrefs from its
 * provider, then hands it to AppModule.provideAnalyticsTracker, so an uncached AppPrefs provider
 * means a fresh lookup per tracker.
 */
package app.di2;

import analytics.AnalyticsTracker;
import app.data.AppPrefs;
import dagger.internal.Provider;

public final class RepositoryFactory implements dagger.internal.Factory<AnalyticsTracker> {
  private final AppModule module;

  private final Provider<AppPrefs> appPrefs;

  public RepositoryFactory(AppModule module, Provider<AppPrefs> appPrefs) {
    this.module = module;
    this.appPrefs = appPrefs;
  }

  @Override
  public AnalyticsTracker get() {
    return provideAnalyticsTracker(module, appPrefs.get());
  }

  public static RepositoryFactory create(AppModule module, Provider<AppPrefs> appPrefs) {
    return new RepositoryFactory(module, appPrefs);
  }

  public static AnalyticsTracker provideAnalyticsTracker(AppModule instance, AppPrefs appPrefs) {
    // A null tracker from the module becomes a NullPointerException with the @Provides message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideAnalyticsTracker(appPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
