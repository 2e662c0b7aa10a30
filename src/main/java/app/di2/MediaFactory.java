/*
 * Provides DailyRecordRepository, built by AppModule from the Application. The Application
 * provider is read on each get(), and DaggerAppComponent caches the result per component through
 * DoubleCheck.
 */
package app.di2;

import android.app.Application;

import app.api3.DailyRecordRepository;
import dagger.internal.Provider;

public final class MediaFactory implements dagger.internal.Factory<DailyRecordRepository> {
  private final AppModule module;

  private final Provider<Application> application;

  public MediaFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public DailyRecordRepository get() {
    return provideDailyRecordRepository(module, application.get());
  }

  public static MediaFactory create(AppModule module, Provider<Application> application) {
    return new MediaFactory(module, application);
  }

  public static DailyRecordRepository provideDailyRecordRepository(AppModule instance, Application application) {
    // A null from the module becomes a NullPointerException carrying the @Provides message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideDailyRecordRepository(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
