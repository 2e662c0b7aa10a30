/*
 * Provides DevMenuSettings, built by AppModule from the Application read at each get().
 * DaggerAppComponent caches it and hands that cached provider to the OkHttpClient factory.
 */
package app.di2;

import android.app.Application;

import app.devlog.DevMenuSettings;
import dagger.internal.Provider;

public final class StorageFactory implements dagger.internal.Factory<DevMenuSettings> {
  private final AppModule module;

  private final Provider<Application> application;

  public StorageFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public DevMenuSettings get() {
    return provideDevMenuSettings(module, application.get());
  }

  public static StorageFactory create(AppModule module,
      Provider<Application> application) {
    return new StorageFactory(module, application);
  }

  public static DevMenuSettings provideDevMenuSettings(AppModule instance, Application application) {
    // Null from the module becomes a NullPointerException carrying the @Provides message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideDevMenuSettings(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
