/*
 * Gives Dagger a MeasureTimer from AppModule.provideMeasureTimer; nothing is kept here, so each
 * get call reaches the module again.
 */
package app.di2;

import analytics.MeasureTimer;

/**
 * Supplies MeasureTimer from AppModule.provideMeasureTimer.
 */
public final class MeasureTimerFactory implements dagger.internal.Factory<MeasureTimer> {
  private final AppModule module;

  public MeasureTimerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MeasureTimer get() {
    return provideMeasureTimer(module);
  }

  public static MeasureTimerFactory create(AppModule module) {
    return new MeasureTimerFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with the message below instead of being
   * returned.
   */
  public static MeasureTimer provideMeasureTimer(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideMeasureTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
