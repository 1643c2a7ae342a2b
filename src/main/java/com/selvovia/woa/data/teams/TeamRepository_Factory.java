/*
 * Produces TeamRepository instances for the injection graph from a Context that is looked up only
 * when get() runs.
 */
package com.selvovia.woa.data.teams;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamRepository_Factory implements Factory<TeamRepository> {
  private final Provider<Context> contextProvider;

  public TeamRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TeamRepository get() {
    return newInstance(contextProvider.get());
  }

  public static TeamRepository_Factory create(Provider<Context> contextProvider) {
    return new TeamRepository_Factory(contextProvider);
  }

  /**
   * Constructs the repository directly from an already resolved Context, skipping the provider;
   * get() relies on this same method.
   */
  public static TeamRepository newInstance(Context context) {
    return new TeamRepository(context);
  }
}
