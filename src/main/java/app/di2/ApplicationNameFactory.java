package app.di2;

import android.app.Application;

public final class ApplicationNameFactory {
  /**
   * Only a static provider; the text comes from AppModule.provideDefaultErrorMessage.
   */
  public static String provideDefaultErrorMessage(AppModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDefaultErrorMessage(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
