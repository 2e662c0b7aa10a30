/*
 * Factory for AppConfig.BuildType from AppModule. It is left uncached in DaggerAppComponent, so
 * each resolve calls provideBuildType.
 */
package app.di2;

import app.config.AppConfig;

public final class LoggerFactory implements dagger.internal.Factory<AppConfig.BuildType> {
  private final AppModule module;

  public LoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig.BuildType get() {
    return provideBuildType(module);
  }

  public static LoggerFactory create(AppModule module) {
    return new LoggerFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static AppConfig.BuildType provideBuildType(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideBuildType(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
