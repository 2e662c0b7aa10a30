package app.di2;

import app.api3.SearchRepository;

/**
 * Supplies SearchRepository from AppModule.provideSearchRepository. Every get() calls the module
 * again, and nothing is cached here.
 */
public final class ConfigFactory implements se.b<SearchRepository> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SearchRepository get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static SearchRepository provideConfig(AppModule instance) {
    return se.d_2.c(instance.provideSearchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
