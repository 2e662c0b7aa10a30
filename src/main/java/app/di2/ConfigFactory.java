/*
 * Supplies SearchRepository from AppModule, through get() or the static provider. Either path
 * checks the result for null before returning it.
 */
package app.di2;

import app.api3.SearchRepository;

public final class ConfigFactory implements dagger.internal.Factory<SearchRepository> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SearchRepository get() {
    return provideSearchRepository(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  /**
   * The static form needs no factory instance, only the module.
   */
  public static SearchRepository provideSearchRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSearchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
