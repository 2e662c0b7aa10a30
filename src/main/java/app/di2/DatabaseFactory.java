/*
 * Provides QnBleApiWrapper from the Application through AppModule. The Application provider is
 * read at each get(), and DaggerAppComponent wraps this factory in DoubleCheck, so the module is
 * reached once per component.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Provider;
import scale.ble.QnBleApiWrapper;

public final class DatabaseFactory implements dagger.internal.Factory<QnBleApiWrapper> {
  private final AppModule module;

  private final Provider<Application> application;

  public DatabaseFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public QnBleApiWrapper get() {
    return provideQnBleApiWrapper(module, application.get());
  }

  public static DatabaseFactory create(AppModule module,
      Provider<Application> application) {
    return new DatabaseFactory(module, application);
  }

  public static QnBleApiWrapper provideQnBleApiWrapper(AppModule instance, Application application) {
    // A null from the module becomes a NullPointerException with the @Provides message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideQnBleApiWrapper(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
