/*
 * Static provider that asks AppModule for a weak Activity reference built from the Application,
 * throwing NullPointerException with the @Provides message if the module returns null.
 */
package app.di2;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class ActivityRefFactory {
  public static WeakReference<Activity> provideActivityRef(AppModule instance,
      Application application) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideActivityRef(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
