/*
 * Hands out WorkRepository instances, each constructed from the Context that the held provider
 * returns at the moment get() is invoked.
 */
package com.selvovia.woa.data.work;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkRepository_Factory implements Factory<WorkRepository> {
  private final Provider<Context> contextProvider;

  public WorkRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkRepository get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Static entry point equivalent to the public constructor; it stores the provider without
   * calling it, so no Context is needed yet.
   */
  public static WorkRepository_Factory create(Provider<Context> contextProvider) {
    return new WorkRepository_Factory(contextProvider);
  }

  public static WorkRepository newInstance(Context context) {
    return new WorkRepository(context);
  }
}
