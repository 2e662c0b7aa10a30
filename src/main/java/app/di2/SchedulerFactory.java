/*
 * Supplies BaseTask from AppModule. It is left uncached in DaggerAppComponent, so every resolve
 * reaches provideBaseTask.
 */
package app.di2;

import app.api3.BaseTask;

public final class SchedulerFactory implements dagger.internal.Factory<BaseTask> {
  private final AppModule module;

  public SchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BaseTask get() {
    return provideBaseTask(module);
  }

  public static SchedulerFactory create(AppModule module) {
    return new SchedulerFactory(module);
  }

  public static BaseTask provideBaseTask(AppModule instance) {
    // Null from the module becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(instance.provideBaseTask(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
