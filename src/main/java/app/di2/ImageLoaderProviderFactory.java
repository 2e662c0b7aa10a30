/*
 * Gives Dagger an ImageLoader that AppModule builds from AppPrefs and UiStateHolder. Each get call
 * resolves both providers first and then passes the results to the module, so the loader gets
 * whichever instances those providers hand out at that moment.
 */
package app.di2;

import app.data.AppPrefs;
import app.imageloader.request.ImageLoader;
import app.ui2.UiStateHolder;
import dagger.internal.Provider;

/**
 * Supplies ImageLoader from AppModule.provideImageLoader.
 */
public final class ImageLoaderProviderFactory implements dagger.internal.Factory<ImageLoader> {
  private final AppModule module;

  private final Provider<AppPrefs> systemFlags;

  private final Provider<UiStateHolder> coroutineDelegate;

  /**
   * Keeps providers, not values, so nothing is resolved until get.
   */
  public ImageLoaderProviderFactory(AppModule module, Provider<AppPrefs> systemFlags, Provider<UiStateHolder> coroutineDelegate) {
    this.module = module;
    this.systemFlags = systemFlags;
    this.coroutineDelegate = coroutineDelegate;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module, systemFlags.get(), coroutineDelegate.get());
  }

  public static ImageLoaderProviderFactory create(AppModule module, Provider<AppPrefs> systemFlags, Provider<UiStateHolder> coroutineDelegate) {
    return new ImageLoaderProviderFactory(module, systemFlags, coroutineDelegate);
  }

  /**
   * A null from the module throws NullPointerException with the message below.
   */
  public static ImageLoader provideImageLoader(AppModule instance, AppPrefs systemFlags, UiStateHolder coroutineDelegate) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideImageLoader(systemFlags, coroutineDelegate), "Cannot return null from a non-@Nullable @Provides method");
  }
}
