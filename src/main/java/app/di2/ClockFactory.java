package app.di2;

import app.data.UserPrefs;

/**
 * Supplies UserPrefs from AppModule.provideUserPrefs. Every get() calls the module again, and
 * nothing is cached here.
 */
public final class ClockFactory implements se.b<UserPrefs> {
  private final AppModule module;

  public ClockFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserPrefs get() {
    return provideClock(module);
  }

  public static ClockFactory create(AppModule module) {
    return new ClockFactory(module);
  }

  public static UserPrefs provideClock(AppModule instance) {
    return se.d_2.c(instance.provideUserPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
