package app.di2;

import android.app.Application;

public final class ApplicationNameFactory implements se.b<String> {
  /**
   * Only a static provider; the name comes from AppModule.provideApplicationName.
   */
  public static String provideApplicationName(AppModule instance, Application application) {
    return se.d_2.c(instance.provideApplicationName(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
