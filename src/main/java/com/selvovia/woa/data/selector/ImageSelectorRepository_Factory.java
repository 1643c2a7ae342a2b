/*
 * Creates ImageSelectorRepository objects on demand from a provided Context: create() wraps a
 * provider, and get() turns it into a new repository.
 */
package com.selvovia.woa.data.selector;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageSelectorRepository_Factory implements Factory<ImageSelectorRepository> {
  private final Provider<Context> contextProvider;

  public ImageSelectorRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageSelectorRepository get() {
    // Nothing is memoized here, so two get() calls query the provider twice and construct two
    // separate repositories.
    return newInstance(contextProvider.get());
  }

  public static ImageSelectorRepository_Factory create(Provider<Context> contextProvider) {
    return new ImageSelectorRepository_Factory(contextProvider);
  }

  public static ImageSelectorRepository newInstance(Context context) {
    return new ImageSelectorRepository(context);
  }
}
