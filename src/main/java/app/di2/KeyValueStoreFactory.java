/*
 * Gives Dagger the KeyValueStore that AppModule.provideSystemFlags returns, asking the module
 * again on every get call.
 */
package app.di2;

import app.data.KeyValueStore;

/**
 * Supplies KeyValueStore from AppModule.provideSystemFlags.
 */
public final class KeyValueStoreFactory implements dagger.internal.Factory<KeyValueStore> {
  private final AppModule module;

  public KeyValueStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public KeyValueStore get() {
    return provideSystemFlags(module);
  }

  public static KeyValueStoreFactory create(AppModule module) {
    return new KeyValueStoreFactory(module);
  }

  /**
   * Static so a module can be asked without a factory; a null result throws NullPointerException.
   */
  public static KeyValueStore provideSystemFlags(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSystemFlags(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
