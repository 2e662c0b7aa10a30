/*
 * Builds HealthConnectRepository from four other bindings: the Health Connect client manager,
 * GoogleFitManager, IxdadexDataReader and QnBleApiWrapper. The factory stores only their
 * Providers, and nothing is resolved until get() runs. Then each input is fetched and passed,
 * together with the module, to AppModule.provideHealthConnectRepository.
 */
package app.di2;

import app.googlefit2.GoogleFitManager;
import app.googlefit2.HealthConnectClientManager;
import app.health.sync.HealthConnectRepository;
import dagger.internal.Provider;
import app.ixdadex.IxdadexDataReader;
import scale.ble.QnBleApiWrapper;

public final class ServiceFactory implements dagger.internal.Factory<HealthConnectRepository> {
  private final AppModule module;

  /**
   * Like the three Provider fields below, this holds a Provider rather than a value, so a cached
   * provider passed in keeps its sharing across the whole component.
   */
  private final Provider<HealthConnectClientManager> healthConnectClientManager;

  private final Provider<GoogleFitManager> googleFitManager;

  private final Provider<IxdadexDataReader> ixdadexDataReader;

  private final Provider<QnBleApiWrapper> qnBleApiWrapper;

  public ServiceFactory(AppModule module,
      Provider<HealthConnectClientManager> healthConnectClientManager,
      Provider<GoogleFitManager> googleFitManager,
      Provider<IxdadexDataReader> ixdadexDataReader,
      Provider<QnBleApiWrapper> qnBleApiWrapper) {
    this.module = module;
    this.healthConnectClientManager = healthConnectClientManager;
    this.googleFitManager = googleFitManager;
    this.ixdadexDataReader = ixdadexDataReader;
    this.qnBleApiWrapper = qnBleApiWrapper;
  }

  @Override
  public HealthConnectRepository get() {
    // Java evaluates these arguments left to right, so the providers are read in field order. If
    // one throws, the later ones and the module are never reached. In DaggerAppComponent all four
    // inputs are cached, so this call reuses any instance already built.
    return provideHealthConnectRepository(module, healthConnectClientManager.get(), googleFitManager.get(), ixdadexDataReader.get(), qnBleApiWrapper.get());
  }

  public static ServiceFactory create(AppModule module,
      Provider<HealthConnectClientManager> healthConnectClientManager,
      Provider<GoogleFitManager> googleFitManager,
      Provider<IxdadexDataReader> ixdadexDataReader,
      Provider<QnBleApiWrapper> qnBleApiWrapper) {
    return new ServiceFactory(module, healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper);
  }

  public static HealthConnectRepository provideHealthConnectRepository(AppModule instance,
      HealthConnectClientManager healthConnectClientManager, GoogleFitManager googleFitManager,
      IxdadexDataReader ixdadexDataReader, QnBleApiWrapper qnBleApiWrapper) {
    // Only the final repository is checked for null here; each input was already checked by its
    // own factory.
    return dagger.internal.Preconditions.checkNotNull(instance.provideHealthConnectRepository(healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
