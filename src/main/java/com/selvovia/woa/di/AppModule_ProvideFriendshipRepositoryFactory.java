/*
 * Produces FriendshipRepository instances for injection by delegating to AppModule with a Context
 * pulled from the stored provider on every get(); a null from the module is rejected.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.friends.FriendshipRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFriendshipRepositoryFactory implements Factory<FriendshipRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFriendshipRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FriendshipRepository get() {
    // Delegates to the static method, so the instance and static paths share one null check.
    return provideFriendshipRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideFriendshipRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideFriendshipRepositoryFactory(module, contextProvider);
  }

  public static FriendshipRepository provideFriendshipRepository(AppModule instance,
      Context context) {
    // The module method is not marked @Nullable, so a null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.provideFriendshipRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
