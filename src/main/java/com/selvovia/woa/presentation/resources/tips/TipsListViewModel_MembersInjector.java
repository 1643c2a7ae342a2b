/*
 * Sets the one contentRepository field of an existing TipsListViewModel from a provider stored at
 * construction.
 */
package com.selvovia.woa.presentation.resources.tips;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TipsListViewModel_MembersInjector implements MembersInjector<TipsListViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public TipsListViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<TipsListViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new TipsListViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(TipsListViewModel instance) {
    // The provider is queried again on every call, so injecting twice replaces the field with the
    // second value.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(TipsListViewModel instance,
      ContentRepository contentRepository) {
    // This is a direct assignment, so the field must be visible from this package. Null is stored
    // without a check.
    instance.contentRepository = contentRepository;
  }
}
