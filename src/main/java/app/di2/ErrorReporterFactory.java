/*
 * Gives Dagger an ErrorReporter: every get call asks the held AppModule again through
 * provideErrorReporter, and nothing is kept between calls.
 */
package app.di2;

import analytics.ErrorReporter;

/**
 * Supplies ErrorReporter from AppModule.provideErrorReporter.
 */
public final class ErrorReporterFactory implements dagger.internal.Factory<ErrorReporter> {
  private final AppModule module;

  public ErrorReporterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ErrorReporter get() {
    return provideErrorReporter(module);
  }

  public static ErrorReporterFactory create(AppModule module) {
    return new ErrorReporterFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with the message below instead of being
   * returned.
   */
  public static ErrorReporter provideErrorReporter(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideErrorReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
