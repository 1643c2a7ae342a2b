/*
 * Supplies ActivityRepository to the injection graph by resolving a Context and passing it to the
 * AppModule method provideActivitiesRepository. get() feeds the stored module and provider into
 * the static helper, which makes the actual call and rejects a null result.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.activities.ActivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideActivitiesRepositoryFactory implements Factory<ActivityRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideActivitiesRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityRepository get() {
    return provideActivitiesRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideActivitiesRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideActivitiesRepositoryFactory(module, contextProvider);
  }

  public static ActivityRepository provideActivitiesRepository(AppModule instance,
      Context context) {
    // A null from the module method causes a NullPointerException with this message, so null never
    // reaches the caller.
    return Preconditions.checkNotNull(
        instance.provideActivitiesRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
