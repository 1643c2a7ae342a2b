/*
 * Supplies UserRepository to injection by asking AppModule to build it from a Context resolved on
 * demand.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideUserRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserRepository get() {
    // Every call re-resolves the Context and calls the module again; any reuse of one
    // UserRepository depends on AppModule, not on this class.
    return provideUserRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideUserRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideUserRepositoryFactory(module, contextProvider);
  }

  public static UserRepository provideUserRepository(AppModule instance, Context context) {
    // Rejects a null from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideUserRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
