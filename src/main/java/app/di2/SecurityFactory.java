/*
 * Supplies AgreementRepository from AppModule through get() or the static provider.
 * DaggerAppComponent caches it once per component through DoubleCheck.
 */
package app.di2;

import domain.repository.AgreementRepository;

public final class SecurityFactory implements dagger.internal.Factory<AgreementRepository> {
  private final AppModule module;

  public SecurityFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AgreementRepository get() {
    return provideAgreementRepository(module);
  }

  public static SecurityFactory create(AppModule module) {
    return new SecurityFactory(module);
  }

  public static AgreementRepository provideAgreementRepository(AppModule instance) {
    // Throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideAgreementRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
