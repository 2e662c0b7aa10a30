/*
 * Supplies HealthDataSource from AppModule. DaggerAppComponent does not cache this binding, so
 * every resolve reaches the module.
 */
package app.di2;

import app.subscription2.HealthDataSource;

public final class PreferencesFactory implements dagger.internal.Factory<HealthDataSource> {
  private final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HealthDataSource get() {
    return provideHealthDataSource(module);
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }

  public static HealthDataSource provideHealthDataSource(AppModule instance) {
    // Throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideHealthDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
