package app.di2;

import android.app.Application;

import app.api3.GraphRepository;
import app.inject.ValueProvider;

/**
 * Supplies GraphRepository from AppModule.provideGraphRepository. The Application is read from its
 * provider on every get(), and the module is called each time.
 */
public final class UrlFactory implements se.b<GraphRepository> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public UrlFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public GraphRepository get() {
    return provideUrl(module, application.get());
  }

  public static UrlFactory create(AppModule module, ValueProvider<Application> application) {
    return new UrlFactory(module, application);
  }

  public static GraphRepository provideUrl(AppModule instance, Application application) {
    return se.d_2.c(instance.provideGraphRepository(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
