package app.di2;

import android.app.Application;

import app.inject.ValueProvider;
import app.ui2.LoadingView;

/**
 * Supplies LoadingView from AppModule.provideLoadingView. The Application is read from its
 * provider on every get(), so each call reaches the provider and the module again.
 */
public final class NotificationFactory implements se.b<LoadingView> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public NotificationFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public LoadingView get() {
    return provideNotification(module, application.get());
  }

  public static NotificationFactory create(AppModule module,
      ValueProvider<Application> application) {
    return new NotificationFactory(module, application);
  }

  public static LoadingView provideNotification(AppModule instance, Application application) {
    return se.d_2.c(instance.provideLoadingView(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
