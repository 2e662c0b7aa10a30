/*
 * Gives Dagger a UiStateHolder that AppModule builds from the Application; every get call resolves
 * the Application provider and asks the module again, keeping nothing between calls.
 */
package app.di2;

import android.app.Application;
import app.ui2.UiStateHolder;
import dagger.internal.Provider;

/**
 * Supplies UiStateHolder from AppModule.provideUiStateHolder.
 */
public final class UiStateHolderFactory implements dagger.internal.Factory<UiStateHolder> {
  private final AppModule module;

  private final Provider<Application> app;

  public UiStateHolderFactory(AppModule module, Provider<Application> app) {
    this.module = module;
    this.app = app;
  }

  @Override
  public UiStateHolder get() {
    // The Application is fetched here rather than in the constructor.
    return provideUiStateHolder(module, app.get());
  }

  public static UiStateHolderFactory create(AppModule module, Provider<Application> app) {
    return new UiStateHolderFactory(module, app);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static UiStateHolder provideUiStateHolder(AppModule instance, Application app) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideUiStateHolder(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
