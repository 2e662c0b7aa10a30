/*
 * Factory for StateStore from AppModule. It has no caching of its own and none is added by
 * DaggerAppComponent.
 */
package app.di2;

import app.data.StateStore;

public final class ThemeFactory implements dagger.internal.Factory<StateStore> {
  private final AppModule module;

  public ThemeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StateStore get() {
    return provideStateStore(module);
  }

  public static ThemeFactory create(AppModule module) {
    return new ThemeFactory(module);
  }

  public static StateStore provideStateStore(AppModule instance) {
    // Throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideStateStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
