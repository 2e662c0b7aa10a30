package netmodule;

import app.network3.ApiServiceRouter;
import app.network3.RetrofitProvider;
import app.network4.NetworkComponent;
import dagger.Lazy;
import okhttp3.OkHttpClient;

/**
 * Sets NetworkComponent's injected fields.
 */
public final class NetworkComponentInjector {
  private NetworkComponentInjector() {
  }

  public static void injectApiServiceRouter(NetworkComponent instance, Lazy<ApiServiceRouter> value) {
    instance.dataSourceProvider = value;
  }

  public static void injectOkHttpClient(NetworkComponent instance, Lazy<OkHttpClient> value) {
    instance.okHttpClient = value;
  }

  public static void injectRetrofitProvider(NetworkComponent instance, Lazy<RetrofitProvider> value) {
    instance.apiClientBuilder = value;
  }
}
