/*
 * Supplies RecordRepository from AppModule. The Factory's get() delegates to the static provider,
 * which can also be called directly with only the module.
 */
package app.di2;

import app.api3.RecordRepository;

public final class AnalyticsFactory implements dagger.internal.Factory<RecordRepository> {
  private final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RecordRepository get() {
    return provideRecordRepository(module);
  }

  public static AnalyticsFactory create(AppModule module) {
    return new AnalyticsFactory(module);
  }

  public static RecordRepository provideRecordRepository(AppModule instance) {
    // A null from the module becomes a NullPointerException here, so callers never receive null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideRecordRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
