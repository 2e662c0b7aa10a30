/*
 * Supplies the SessionTokenStore binding. The factory keeps the module and an Application provider
 * and, on each get(), reads the Application before calling AppModule.provideSessionTokenStore.
 */
package app.di2;

import android.app.Application;

import app.data.SessionTokenStore;
import dagger.internal.Provider;

public final class ImageLoaderFactory implements dagger.internal.Factory<SessionTokenStore> {
  private final AppModule module;

  private final Provider<Application> application;

  public ImageLoaderFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SessionTokenStore get() {
    return provideSessionTokenStore(module, application.get());
  }

  public static ImageLoaderFactory create(AppModule module,
      Provider<Application> application) {
    return new ImageLoaderFactory(module, application);
  }

  public static SessionTokenStore provideSessionTokenStore(AppModule instance, Application application) {
    // A null result is rejected with a NullPointerException instead of being returned to the
    // caller.
    return dagger.internal.Preconditions.checkNotNull(instance.provideSessionTokenStore(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
