package netmodule;

import android.app.Application;
import app.devlog.DevMenuSettings;
import app.network4.NetworkModule;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient from NetworkModule.provideOkHttpClient.
 */
public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Application> application;

  private final Provider<DevMenuSettings> developerMenuPreferences;

  public OkHttpClientFactory(NetworkModule module, Provider<Application> application, Provider<DevMenuSettings> developerMenuPreferences) {
    this.module = module;
    this.application = application;
    this.developerMenuPreferences = developerMenuPreferences;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, application.get(), developerMenuPreferences.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<Application> application, Provider<DevMenuSettings> developerMenuPreferences) {
    return new OkHttpClientFactory(module, application, developerMenuPreferences);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Application application, DevMenuSettings developerMenuPreferences) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideOkHttpClient(application, developerMenuPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
