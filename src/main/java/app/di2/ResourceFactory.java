/*
 * Supplies ApiRepository from AppModule. DaggerAppComponent wraps this factory in DoubleCheck, so
 * one instance is shared per component.
 */
package app.di2;

import app.api3.ApiRepository;

public final class ResourceFactory implements dagger.internal.Factory<ApiRepository> {
  private final AppModule module;

  public ResourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiRepository get() {
    return provideApiRepository(module);
  }

  public static ResourceFactory create(AppModule module) {
    return new ResourceFactory(module);
  }

  public static ApiRepository provideApiRepository(AppModule instance) {
    // Rejects a null result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(instance.provideApiRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
