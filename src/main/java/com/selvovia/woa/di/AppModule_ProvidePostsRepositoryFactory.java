/*
 * Lets the injection graph obtain PostsRepository from AppModule rather than constructing it
 * directly, with the Context resolved at each get() call.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.posts.PostsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePostsRepositoryFactory implements Factory<PostsRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePostsRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PostsRepository get() {
    // The static helper is shared with callers that already hold a Context, which keeps the null
    // check in one place.
    return providePostsRepository(module, contextProvider.get());
  }

  public static AppModule_ProvidePostsRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePostsRepositoryFactory(module, contextProvider);
  }

  public static PostsRepository providePostsRepository(AppModule instance, Context context) {
    // Throws NullPointerException with this message when providePostsRepository returns null.
    return Preconditions.checkNotNull(
        instance.providePostsRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
