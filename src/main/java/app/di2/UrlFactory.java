/*
 * Provides GraphRepository from the Application via AppModule. The factory reads the Application
 * provider on each get(), and DaggerAppComponent caches the result per component through
 * DoubleCheck.
 */
package app.di2;

import android.app.Application;

import app.api3.GraphRepository;
import dagger.internal.Provider;

public final class UrlFactory implements dagger.internal.Factory<GraphRepository> {
  private final AppModule module;

  private final Provider<Application> application;

  public UrlFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public GraphRepository get() {
    return provideGraphRepository(module, application.get());
  }

  public static UrlFactory create(AppModule module, Provider<Application> application) {
    return new UrlFactory(module, application);
  }

  public static GraphRepository provideGraphRepository(AppModule instance, Application application) {
    // A null from the module becomes a NullPointerException instead of reaching callers.
    return dagger.internal.Preconditions.checkNotNull(instance.provideGraphRepository(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
