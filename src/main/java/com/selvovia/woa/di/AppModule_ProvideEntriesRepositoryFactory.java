/*
 * Turns AppModule's provideEntriesRepository into a Factory, so an EntriesRepository is built only
 * when get() is called, and the Context is resolved at that point.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.entries.EntriesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEntriesRepositoryFactory implements Factory<EntriesRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideEntriesRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EntriesRepository get() {
    return provideEntriesRepository(module, contextProvider.get());
  }

  /**
   * Only stores the module and provider; the provider is not queried here.
   */
  public static AppModule_ProvideEntriesRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideEntriesRepositoryFactory(module, contextProvider);
  }

  public static EntriesRepository provideEntriesRepository(AppModule instance, Context context) {
    // checkNotNull returns the module's result unchanged when it is present and throws
    // NullPointerException with this text if it is null.
    return Preconditions.checkNotNull(
        instance.provideEntriesRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
