package app.di2;

import android.app.Application;

import app.billing2.BillingService;
import app.inject.ValueProvider;

/**
 * Supplies BillingService from AppModule.provideTrackerBuilder. The Application is read from its
 * provider on every get(), so each call asks both the provider and the module again.
 */
public final class ContextFactory implements se.b<BillingService> {
  private final AppModule module;

  private final ValueProvider<Application> application;

  public ContextFactory(AppModule module, ValueProvider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public BillingService get() {
    return provideBillingService(module, application.get());
  }

  public static ContextFactory create(AppModule module,
      ValueProvider<Application> application) {
    return new ContextFactory(module, application);
  }

  public static BillingService provideBillingService(AppModule instance,
      Application application) {
    return se.d_2.c(instance.provideTrackerBuilder(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
