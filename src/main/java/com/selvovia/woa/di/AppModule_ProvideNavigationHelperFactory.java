/*
 * Provides NavigationHelper through AppModule, resolving the Context only when the helper is
 * requested and refusing a null helper from the module.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.application.NavigationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNavigationHelperFactory implements Factory<NavigationHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNavigationHelperFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationHelper get() {
    // Fetches a Context from the provider on each call and passes it, together with the module
    // fixed at construction, to the static helper.
    return provideNavigationHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideNavigationHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNavigationHelperFactory(module, contextProvider);
  }

  public static NavigationHelper provideNavigationHelper(AppModule instance, Context context) {
    // Throws NullPointerException with this message if provideNavigationHelper returns null;
    // otherwise the helper is returned as is.
    return Preconditions.checkNotNull(
        instance.provideNavigationHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
