/*
 * Gives Dagger a HealthService, asking the held AppModule again on every get call.
 */
package app.di2;

import app.api3.HealthService;

/**
 * Supplies HealthService from AppModule.provideHealthService.
 */
public final class HealthServiceFactory implements dagger.internal.Factory<HealthService> {
  private final AppModule module;

  public HealthServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HealthService get() {
    return provideHealthService(module);
  }

  public static HealthServiceFactory create(AppModule module) {
    return new HealthServiceFactory(module);
  }

  /**
   * Static so a module can be asked without a factory; a null result throws NullPointerException
   * with the message below.
   */
  public static HealthService provideHealthService(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHealthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
