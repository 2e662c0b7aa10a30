package app.di2;

import android.app.Application;

import app.devlog.DevMenuSettings;
import app.inject.ValueProvider;

/**
 * Supplies DevMenuSettings from AppModule.provideDevMenuSettings. The Application is read from its
 * provider on every get(), and the module is called again each time.
 */
public final class StorageFactory implements se.b<DevMenuSettings> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public StorageFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public DevMenuSettings get() {
    return provideStorage(module, application.get());
  }

  public static StorageFactory create(AppModule module,
      ValueProvider<Application> application) {
    return new StorageFactory(module, application);
  }

  public static DevMenuSettings provideStorage(AppModule instance, Application application) {
    return se.d_2.c(instance.provideDevMenuSettings(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
