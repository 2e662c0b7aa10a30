package app.di2;

import analytics.AnalyticsTracker;
import app.data.AppPrefs;
import app.inject.ValueProvider;

/**
 * Supplies AnalyticsTracker from AppModule.provideAnalyticsTracker. The AppPrefs it needs is read
 * from its provider on every get(), so it is whatever that provider yields at the time.
 */
public final class RepositoryFactory implements se.b<AnalyticsTracker> {
  private final AppModule module;

  private final ValueProvider<AppPrefs> appPrefs;

  public RepositoryFactory(AppModule module, ValueProvider<AppPrefs> appPrefs) {
    this.module = module;
    this.appPrefs = appPrefs;
  }

  @Override
  public AnalyticsTracker get() {
    return provideRepository(module, appPrefs.get());
  }

  public static RepositoryFactory create(AppModule module, ValueProvider<AppPrefs> appPrefs) {
    return new RepositoryFactory(module, appPrefs);
  }

  public static AnalyticsTracker provideRepository(AppModule instance, AppPrefs appPrefs) {
    return se.d_2.c(instance.provideAnalyticsTracker(appPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
