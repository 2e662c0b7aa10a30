/*
 * Builds the BillingService binding. The factory keeps the module and an Application provider, and
 * each get() first pulls the Application, then passes it to AppModule.provideTrackerBuilder.
 */
package app.di2;

import android.app.Application;

import app.billing2.BillingService;
import dagger.internal.Provider;

public final class ContextFactory implements dagger.internal.Factory<BillingService> {
  private final AppModule module;

  private final Provider<Application> application;

  public ContextFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public BillingService get() {
    return provideBillingService(module, application.get());
  }

  public static ContextFactory create(AppModule module,
      Provider<Application> application) {
    return new ContextFactory(module, application);
  }

  public static BillingService provideBillingService(AppModule instance,
      Application application) {
    // A null from the module becomes a NullPointerException carrying the @Provides message instead
    // of being returned.
    return dagger.internal.Preconditions.checkNotNull(instance.provideTrackerBuilder(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
