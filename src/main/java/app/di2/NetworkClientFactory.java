/*
 * Supplies NutritionRepository from AppModule through get() or the static provider.
 * DaggerAppComponent caches it through DoubleCheck, so the module is called once per component.
 */
package app.di2;

import domain.repository.NutritionRepository;

public final class NetworkClientFactory implements dagger.internal.Factory<NutritionRepository> {
  private final AppModule module;

  public NetworkClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NutritionRepository get() {
    return provideNutritionRepository(module);
  }

  public static NetworkClientFactory create(AppModule module) {
    return new NetworkClientFactory(module);
  }

  /**
   * Rejects null with NullPointerException.
   */
  public static NutritionRepository provideNutritionRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNutritionRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
