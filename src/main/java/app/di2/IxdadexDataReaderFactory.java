/*
 * Gives Dagger an IxdadexDataReader, which AppModule.provideIxdadexWrapperApiManager builds from
 * the Application; every get call resolves the Application provider and asks the module again.
 */
package app.di2;

import android.app.Application;
import app.ixdadex.IxdadexDataReader;
import dagger.internal.Provider;

/**
 * Supplies IxdadexDataReader from AppModule.provideIxdadexWrapperApiManager.
 */
public final class IxdadexDataReaderFactory implements dagger.internal.Factory<IxdadexDataReader> {
  private final AppModule module;

  private final Provider<Application> context;

  public IxdadexDataReaderFactory(AppModule module, Provider<Application> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public IxdadexDataReader get() {
    // The provider is resolved here, not in the constructor.
    return provideIxdadexWrapperApiManager(module, context.get());
  }

  public static IxdadexDataReaderFactory create(AppModule module, Provider<Application> context) {
    return new IxdadexDataReaderFactory(module, context);
  }

  /**
   * A null from the module throws NullPointerException with the message below.
   */
  public static IxdadexDataReader provideIxdadexWrapperApiManager(AppModule instance, Application context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideIxdadexWrapperApiManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
