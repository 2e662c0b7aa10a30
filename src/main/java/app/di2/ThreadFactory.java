package app.di2;

import app.data.ConnectionPrefs;

/**
 * Supplies ConnectionPrefs from AppModule.provideConnectionPrefs. Every get() calls the module
 * again, and nothing is cached here.
 */
public final class ThreadFactory implements se.b<ConnectionPrefs> {
  private final AppModule module;

  public ThreadFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectionPrefs get() {
    return provideThread(module);
  }

  public static ThreadFactory create(AppModule module) {
    return new ThreadFactory(module);
  }

  public static ConnectionPrefs provideThread(AppModule instance) {
    return se.d_2.c(instance.provideConnectionPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
