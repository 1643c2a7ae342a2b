/*
 * Obtains ActivitySummaryRepository values by asking the held AppModule to build one from the
 * Context its provider returns. Module and provider are fixed at construction, and get() pulls the
 * Context and routes it through the static method.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.activitysummary.ActivitySummaryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideActivitySummaryRepositoryFactory implements Factory<ActivitySummaryRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideActivitySummaryRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivitySummaryRepository get() {
    // The module method is invoked again on each call; whether it returns the same object each
    // time is up to AppModule, not this class.
    return provideActivitySummaryRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideActivitySummaryRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideActivitySummaryRepositoryFactory(module, contextProvider);
  }

  public static ActivitySummaryRepository provideActivitySummaryRepository(AppModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideActivitySummaryRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
