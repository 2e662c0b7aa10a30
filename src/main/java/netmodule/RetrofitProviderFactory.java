package netmodule;

import app.network3.RetrofitProvider;
import app.network4.NetworkModule;
import dagger.internal.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies RetrofitProvider from NetworkModule.provideApi.
 */
public final class RetrofitProviderFactory implements dagger.internal.Factory<RetrofitProvider> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClient;

  public RetrofitProviderFactory(NetworkModule module, Provider<OkHttpClient> okHttpClient) {
    this.module = module;
    this.okHttpClient = okHttpClient;
  }

  @Override
  public RetrofitProvider get() {
    return provideApi(module, okHttpClient.get());
  }

  public static RetrofitProviderFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClient) {
    return new RetrofitProviderFactory(module, okHttpClient);
  }

  public static RetrofitProvider provideApi(NetworkModule instance, OkHttpClient okHttpClient) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
