/*
 * Provides the LoadingView binding by calling AppModule.provideUiDelegate with the Application.
 * That provider is read at each get(), and DaggerAppComponent leaves this binding uncached.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Provider;
import app.ui2.LoadingView;

public final class NotificationFactory implements dagger.internal.Factory<LoadingView> {
  private final AppModule module;

  private final Provider<Application> application;

  public NotificationFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public LoadingView get() {
    return provideUiDelegate(module, application.get());
  }

  public static NotificationFactory create(AppModule module,
      Provider<Application> application) {
    return new NotificationFactory(module, application);
  }

  public static LoadingView provideUiDelegate(AppModule instance, Application application) {
    // Null from the module is turned into a NullPointerException rather than returned.
    return dagger.internal.Preconditions.checkNotNull(instance.provideUiDelegate(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
