/*
 * Supplies ChallengeRepository from AppModule. DaggerAppComponent wraps this factory in
 * DoubleCheck, so one instance is shared per component.
 */
package app.di2;

import domain.repository.ChallengeRepository;

public final class ExecutorFactory implements dagger.internal.Factory<ChallengeRepository> {
  private final AppModule module;

  public ExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ChallengeRepository get() {
    return provideChallengeRepository(module);
  }

  public static ExecutorFactory create(AppModule module) {
    return new ExecutorFactory(module);
  }

  /**
   * Null from the module is turned into a NullPointerException.
   */
  public static ChallengeRepository provideChallengeRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideChallengeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
