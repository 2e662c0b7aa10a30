/*
 * Supplies ProfileRepository from AppModule. DaggerAppComponent caches it through DoubleCheck, so
 * one instance is shared per component.
 */
package app.di2;

import app.api3.ProfileRepository;

public final class UserSessionFactory implements dagger.internal.Factory<ProfileRepository> {
  private final AppModule module;

  public UserSessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module);
  }

  public static UserSessionFactory create(AppModule module) {
    return new UserSessionFactory(module);
  }

  public static ProfileRepository provideProfileRepository(AppModule instance) {
    // Throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
