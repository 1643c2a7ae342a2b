/*
 * Supplies PromotionRepository instances for injection, each built from the Context that the
 * stored provider returns when it is requested.
 */
package com.selvovia.woa.data.promotion;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionRepository_Factory implements Factory<PromotionRepository> {
  private final Provider<Context> contextProvider;

  public PromotionRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PromotionRepository get() {
    return newInstance(contextProvider.get());
  }

  public static PromotionRepository_Factory create(Provider<Context> contextProvider) {
    return new PromotionRepository_Factory(contextProvider);
  }

  /**
   * Static path that builds the repository straight from a Context; get() uses it, and it can be
   * called without any provider instance.
   */
  public static PromotionRepository newInstance(Context context) {
    return new PromotionRepository(context);
  }
}
