/*
 * Supplies ConnectionPrefs from AppModule, uncached. DaggerAppComponent passes this Provider to
 * the GoogleFitManager factory.
 */
package app.di2;

import app.data.ConnectionPrefs;

public final class ThreadFactory implements dagger.internal.Factory<ConnectionPrefs> {
  private final AppModule module;

  public ThreadFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectionPrefs get() {
    return provideConnectionPrefs(module);
  }

  public static ThreadFactory create(AppModule module) {
    return new ThreadFactory(module);
  }

  public static ConnectionPrefs provideConnectionPrefs(AppModule instance) {
    // Rejects a null result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(instance.provideConnectionPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
