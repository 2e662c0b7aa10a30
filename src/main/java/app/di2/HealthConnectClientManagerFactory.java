/*
 * Gives Dagger a HealthConnectClientManager that AppModule builds from the Application. Nothing is
 * kept here: every get call resolves the Application provider and asks the module again.
 */
package app.di2;

import android.app.Application;
import app.googlefit2.HealthConnectClientManager;
import dagger.internal.Provider;

/**
 * Supplies HealthConnectClientManager from AppModule.provideHealthConnectManager.
 */
public final class HealthConnectClientManagerFactory implements dagger.internal.Factory<HealthConnectClientManager> {
  private final AppModule module;

  /**
   * Resolved at each get call rather than at construction.
   */
  private final Provider<Application> context;

  public HealthConnectClientManagerFactory(AppModule module, Provider<Application> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public HealthConnectClientManager get() {
    return provideHealthConnectManager(module, context.get());
  }

  public static HealthConnectClientManagerFactory create(AppModule module, Provider<Application> context) {
    return new HealthConnectClientManagerFactory(module, context);
  }

  /**
   * A null from the module throws NullPointerException with the message below.
   */
  public static HealthConnectClientManager provideHealthConnectManager(AppModule instance, Application context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHealthConnectManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
