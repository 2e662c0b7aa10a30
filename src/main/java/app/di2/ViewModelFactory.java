/*
 * Provides GoogleFitManager from the Application and ConnectionPrefs. Both inputs are held as
 * Providers and read only inside get(), Application first.
 */
package app.di2;

import android.app.Application;

import app.data.ConnectionPrefs;
import app.googlefit2.GoogleFitManager;
import dagger.internal.Provider;

public final class ViewModelFactory implements dagger.internal.Factory<GoogleFitManager> {
  private final AppModule module;

  private final Provider<Application> application;

  private final Provider<ConnectionPrefs> connectionPrefs;

  public ViewModelFactory(AppModule module, Provider<Application> application,
      Provider<ConnectionPrefs> connectionPrefs) {
    this.module = module;
    this.application = application;
    this.connectionPrefs = connectionPrefs;
  }

  @Override
  public GoogleFitManager get() {
    // Each call reads both providers again. DaggerAppComponent caches this binding, so an uncached
    // ConnectionPrefs provider is still read only when the first manager is built.
    return provideGoogleFitManager(module, application.get(), connectionPrefs.get());
  }

  public static ViewModelFactory create(AppModule module, Provider<Application> application,
      Provider<ConnectionPrefs> connectionPrefs) {
    return new ViewModelFactory(module, application, connectionPrefs);
  }

  public static GoogleFitManager provideGoogleFitManager(AppModule instance, Application application,
      ConnectionPrefs connectionPrefs) {
    // Only the manager is null-checked here; a null Application or ConnectionPrefs passes straight
    // to the module.
    return dagger.internal.Preconditions.checkNotNull(instance.provideGoogleFitManager(application, connectionPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
