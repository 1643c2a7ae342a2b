/*
 * Builds PostsRepository objects from a Context supplied through a Provider, so the dependency
 * graph can request them lazily.
 */
package com.selvovia.woa.data.posts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostsRepository_Factory implements Factory<PostsRepository> {
  private final Provider<Context> contextProvider;

  public PostsRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PostsRepository get() {
    // The context is fetched from the provider on every call and no result is cached, so each
    // get() yields a fresh repository.
    return newInstance(contextProvider.get());
  }

  public static PostsRepository_Factory create(Provider<Context> contextProvider) {
    return new PostsRepository_Factory(contextProvider);
  }

  public static PostsRepository newInstance(Context context) {
    return new PostsRepository(context);
  }
}
