package netmodule;

import app.network3.ApiServiceRouter;
import app.network4.NetworkModule;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies ApiServiceRouter from NetworkModule.provideRetrofit.
 */
public final class ApiServiceRouterFactory implements dagger.internal.Factory<ApiServiceRouter> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClient;

  public ApiServiceRouterFactory(NetworkModule module, Provider<OkHttpClient> okHttpClient) {
    this.module = module;
    this.okHttpClient = okHttpClient;
  }

  @Override
  public ApiServiceRouter get() {
    return provideRetrofit(module, okHttpClient.get());
  }

  public static ApiServiceRouterFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClient) {
    return new ApiServiceRouterFactory(module, okHttpClient);
  }

  public static ApiServiceRouter provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
