package app.di2;

import android.app.Application;

import app.data.ConnectionPrefs;
import app.googlefit2.GoogleFitManager;
import app.inject.ValueProvider;

/**
 * Supplies GoogleFitManager from AppModule.provideGoogleFitManager, using two inputs held as
 * providers.
 */
public final class ViewModelFactory implements se.b<GoogleFitManager> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  private final ValueProvider<ConnectionPrefs> connectionPrefs;

  public ViewModelFactory(AppModule module, ValueProvider<Application> application,
      ValueProvider<ConnectionPrefs> connectionPrefs) {
    this.module = module;
    this.application = application;
    this.connectionPrefs = connectionPrefs;
  }

  @Override
  public GoogleFitManager get() {
    // The Application and then the ConnectionPrefs are read on every get(), so each call sees
    // whatever those providers return at that moment.
    return provideViewModel(module, application.get(), connectionPrefs.get());
  }

  public static ViewModelFactory create(AppModule module, ValueProvider<Application> application,
      ValueProvider<ConnectionPrefs> connectionPrefs) {
    return new ViewModelFactory(module, application, connectionPrefs);
  }

  public static GoogleFitManager provideViewModel(AppModule instance, Application application,
      ConnectionPrefs connectionPrefs) {
    return se.d_2.c(instance.provideGoogleFitManager(application, connectionPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
