/*
 * Wraps AppModule.provideInfoRepository as a Factory whose get() calls the module on every call.
 * DaggerAppComponent gets a single shared instance by wrapping this factory in DoubleCheck.
 */
package app.di2;

import app.api3.InfoRepository;

public final class CacheFactory implements dagger.internal.Factory<InfoRepository> {
  private final AppModule module;

  public CacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InfoRepository get() {
    return provideInfoRepository(module);
  }

  public static CacheFactory create(AppModule module) {
    return new CacheFactory(module);
  }

  public static InfoRepository provideInfoRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideInfoRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
