package app.di2;

import analytics.ErrorReporter;

/**
 * Supplies ErrorReporter from AppModule.provideFeatureFlagsProvider.
 */
public final class ErrorReporterFactory implements dagger.internal.Factory<ErrorReporter> {
  private final AppModule module;

  public ErrorReporterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ErrorReporter get() {
    return provideFeatureFlagsProvider(module);
  }

  public static ErrorReporterFactory create(AppModule module) {
    return new ErrorReporterFactory(module);
  }

  public static ErrorReporter provideFeatureFlagsProvider(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideFeatureFlagsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
