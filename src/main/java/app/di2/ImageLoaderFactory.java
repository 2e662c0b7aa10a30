package app.di2;

import android.app.Application;

import app.data.SessionTokenStore;
import app.inject.ValueProvider;

/**
 * Supplies SessionTokenStore from AppModule.provideSessionTokenStore. The Application is taken
 * from its provider on every get(), not stored, so each call reaches both the provider and the
 * module.
 */
public final class ImageLoaderFactory implements se.b<SessionTokenStore> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public ImageLoaderFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public SessionTokenStore get() {
    return provideImageLoader(module, application.get());
  }

  public static ImageLoaderFactory create(AppModule module,
      ValueProvider<Application> application) {
    return new ImageLoaderFactory(module, application);
  }

  public static SessionTokenStore provideImageLoader(AppModule instance, Application application) {
    return se.d_2.c(instance.provideSessionTokenStore(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
