package app.di2;

import android.app.Application;

import app.inject.ValueProvider;
import scale.ble.QnBleApiWrapper;

/**
 * Supplies QnBleApiWrapper from AppModule.provideQnBleApiWrapper. The Application is fetched from
 * its provider on each get(), and the module is called again each time.
 */
public final class DatabaseFactory implements se.b<QnBleApiWrapper> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public DatabaseFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public QnBleApiWrapper get() {
    return provideDatabase(module, application.get());
  }

  public static DatabaseFactory create(AppModule module,
      ValueProvider<Application> application) {
    return new DatabaseFactory(module, application);
  }

  public static QnBleApiWrapper provideDatabase(AppModule instance, Application application) {
    return se.d_2.c(instance.provideQnBleApiWrapper(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
