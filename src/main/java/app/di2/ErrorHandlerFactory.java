/*
 * Factory for AppConfig.Flavor from AppModule. DaggerAppComponent leaves it uncached, so every
 * resolve reaches provideFlavor again.
 */
package app.di2;

import app.config.AppConfig;

public final class ErrorHandlerFactory implements dagger.internal.Factory<AppConfig.Flavor> {
  private final AppModule module;

  public ErrorHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig.Flavor get() {
    return provideFlavor(module);
  }

  public static ErrorHandlerFactory create(AppModule module) {
    return new ErrorHandlerFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static AppConfig.Flavor provideFlavor(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideFlavor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
