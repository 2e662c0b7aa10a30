/*
 * Gives Dagger a HealthRepository: every get call asks the held AppModule through
 * provideHealthRepository, with nothing kept between calls.
 */
package app.di2;

import app.api3.HealthRepository;

/**
 * Supplies HealthRepository from AppModule.provideHealthRepository.
 */
public final class HealthRepositoryFactory implements dagger.internal.Factory<HealthRepository> {
  private final AppModule module;

  public HealthRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HealthRepository get() {
    return provideHealthRepository(module);
  }

  public static HealthRepositoryFactory create(AppModule module) {
    return new HealthRepositoryFactory(module);
  }

  /**
   * Static so callers holding a module can skip the factory; a null result throws
   * NullPointerException.
   */
  public static HealthRepository provideHealthRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHealthRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
