/*
 * Gives Dagger a PhotoRepository from AppModule.providePhotoRepository, asking the held module
 * again on every get call.
 */
package app.di2;

import app.api3.PhotoRepository;

/**
 * Supplies PhotoRepository from AppModule.providePhotoRepository.
 */
public final class PhotoRepositoryFactory implements dagger.internal.Factory<PhotoRepository> {
  private final AppModule module;

  public PhotoRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PhotoRepository get() {
    return providePhotoRepository(module);
  }

  public static PhotoRepositoryFactory create(AppModule module) {
    return new PhotoRepositoryFactory(module);
  }

  /**
   * Static so callers with a module can skip the factory; a null result throws
   * NullPointerException.
   */
  public static PhotoRepository providePhotoRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.providePhotoRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
