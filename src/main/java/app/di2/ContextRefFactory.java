/*
 * Provides a WeakReference<Context> that AppModule makes from the Application. The Application
 * Provider is read at each get(), not at construction, so the factory can be created before
 * anything is fetched.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import dagger.internal.Provider;

import java.lang.ref.WeakReference;

public final class ContextRefFactory implements dagger.internal.Factory<WeakReference<Context>> {
  private final AppModule module;

  private final Provider<Application> application;

  public ContextRefFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public WeakReference<Context> get() {
    return provideContextRef(module, application.get());
  }

  public static ContextRefFactory create(AppModule module,
      Provider<Application> application) {
    return new ContextRefFactory(module, application);
  }

  public static WeakReference<Context> provideContextRef(AppModule instance,
      Application application) {
    // Only the reference itself is checked for null; the garbage collector can still clear the
    // Context it wraps later.
    return dagger.internal.Preconditions.checkNotNull(instance.provideContextRef(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
