/*
 * Factory for UserPrefs that holds an AppModule and, on each get(), calls its provideUserPrefs.
 */
package app.di2;

import app.data.UserPrefs;

public final class ClockFactory implements dagger.internal.Factory<UserPrefs> {
  private final AppModule module;

  public ClockFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserPrefs get() {
    return provideUserPrefs(module);
  }

  public static ClockFactory create(AppModule module) {
    return new ClockFactory(module);
  }

  /**
   * Rejects a null from the module with a NullPointerException.
   */
  public static UserPrefs provideUserPrefs(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideUserPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
