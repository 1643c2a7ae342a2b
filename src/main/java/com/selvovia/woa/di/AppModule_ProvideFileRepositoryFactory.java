/*
 * Exposes an ImageRepository to injection by calling the module's provideFileRepository with a
 * Context that is resolved when get() runs.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.file.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFileRepositoryFactory implements Factory<ImageRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFileRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageRepository get() {
    // Each call resolves the Context again and re-invokes the module; this class holds no cached
    // ImageRepository.
    return provideFileRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideFileRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideFileRepositoryFactory(module, contextProvider);
  }

  public static ImageRepository provideFileRepository(AppModule instance, Context context) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideFileRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
