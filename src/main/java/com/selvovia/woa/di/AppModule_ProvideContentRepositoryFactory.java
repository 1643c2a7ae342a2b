/*
 * Wraps AppModule.provideContentRepository as an injectable source of ContentRepository, resolving
 * the Context lazily on each get().
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContentRepositoryFactory implements Factory<ContentRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideContentRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentRepository get() {
    return provideContentRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideContentRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideContentRepositoryFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance when the module and Context are already at hand; a null from
   * the module throws NullPointerException with the message below.
   */
  public static ContentRepository provideContentRepository(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideContentRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
