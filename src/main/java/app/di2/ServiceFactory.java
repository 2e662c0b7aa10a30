package app.di2;

import app.googlefit2.GoogleFitManager;
import app.googlefit2.HealthConnectClientManager;
import app.health.sync.HealthConnectRepository;
import app.inject.ValueProvider;
import app.ixdadex.IxdadexDataReader;
import scale.ble.QnBleApiWrapper;

/**
 * Supplies HealthConnectRepository built by AppModule.provideHealthConnectRepository from four
 * inputs, each held as a provider rather than an instance.
 */
public final class ServiceFactory implements se.b<HealthConnectRepository> {
  private final AppModule module;

  private final ValueProvider<HealthConnectClientManager> healthConnectClientManager;

  private final ValueProvider<GoogleFitManager> googleFitManager;

  private final ValueProvider<IxdadexDataReader> ixdadexDataReader;

  private final ValueProvider<QnBleApiWrapper> qnBleApiWrapper;

  public ServiceFactory(AppModule module,
      ValueProvider<HealthConnectClientManager> healthConnectClientManager,
      ValueProvider<GoogleFitManager> googleFitManager,
      ValueProvider<IxdadexDataReader> ixdadexDataReader,
      ValueProvider<QnBleApiWrapper> qnBleApiWrapper) {
    this.module = module;
    this.healthConnectClientManager = healthConnectClientManager;
    this.googleFitManager = googleFitManager;
    this.ixdadexDataReader = ixdadexDataReader;
    this.qnBleApiWrapper = qnBleApiWrapper;
  }

  @Override
  public HealthConnectRepository get() {
    // All four providers are read on every get(), in this order, before the module is called.
    // Whether the same inputs come back each time depends on those providers.
    return provideService(module, healthConnectClientManager.get(), googleFitManager.get(), ixdadexDataReader.get(), qnBleApiWrapper.get());
  }

  public static ServiceFactory create(AppModule module,
      ValueProvider<HealthConnectClientManager> healthConnectClientManager,
      ValueProvider<GoogleFitManager> googleFitManager,
      ValueProvider<IxdadexDataReader> ixdadexDataReader,
      ValueProvider<QnBleApiWrapper> qnBleApiWrapper) {
    return new ServiceFactory(module, healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper);
  }

  /**
   * The parameter order must match the module method. The four types differ, so a swap fails to
   * compile rather than mixing inputs.
   */
  public static HealthConnectRepository provideService(AppModule instance,
      HealthConnectClientManager healthConnectClientManager, GoogleFitManager googleFitManager,
      IxdadexDataReader ixdadexDataReader, QnBleApiWrapper qnBleApiWrapper) {
    return se.d_2.c(instance.provideHealthConnectRepository(healthConnectClientManager, googleFitManager, ixdadexDataReader, qnBleApiWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
