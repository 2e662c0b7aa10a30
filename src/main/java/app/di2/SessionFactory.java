/*
 * Supplies GoalRepository from AppModule. DaggerAppComponent wraps this factory in DoubleCheck, so
 * the module is called once per component.
 */
package app.di2;

import app.api3.GoalRepository;

public final class SessionFactory implements dagger.internal.Factory<GoalRepository> {
  private final AppModule module;

  public SessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GoalRepository get() {
    return provideGoalRepository(module);
  }

  public static SessionFactory create(AppModule module) {
    return new SessionFactory(module);
  }

  public static GoalRepository provideGoalRepository(AppModule instance) {
    // Rejects null with NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(instance.provideGoalRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
