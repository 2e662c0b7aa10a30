/*
 * Factory for AppPrefs from AppModule, with no caching of its own.
 */
package app.di2;

import app.data.AppPrefs;

public final class RouterFactory implements dagger.internal.Factory<AppPrefs> {
  private final AppModule module;

  public RouterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppPrefs get() {
    return provideAppPrefs(module);
  }

  public static RouterFactory create(AppModule module) {
    return new RouterFactory(module);
  }

  /**
   * DaggerAppComponent.injectD calls this static form directly, bypassing any Provider.
   */
  public static AppPrefs provideAppPrefs(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideAppPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
