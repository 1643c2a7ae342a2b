/*
 * Obtains PromotionRepository by invoking AppModule.providePromotionRepository with a Context
 * drawn from the held provider when get() runs. Construction needs only the module and provider,
 * and a null result from the module is rejected.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.promotion.PromotionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePromotionRepositoryFactory implements Factory<PromotionRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePromotionRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PromotionRepository get() {
    return providePromotionRepository(module, contextProvider.get());
  }

  public static AppModule_ProvidePromotionRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePromotionRepositoryFactory(module, contextProvider);
  }

  public static PromotionRepository providePromotionRepository(AppModule instance,
      Context context) {
    // Passes the module's value through unchanged, or throws NullPointerException with the message
    // below when it is null.
    return Preconditions.checkNotNull(
        instance.providePromotionRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
