/*
 * Sets the contentRepository field of a SimpleDialogViewModel from a Dagger Provider after the
 * view model exists. The constructor or create stores the provider. Each injectMembers call then
 * takes one value from it and writes that value through the static injectContentRepository.
 */
package com.selvovia.woa.presentation.log.activities;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleDialogViewModel_MembersInjector implements MembersInjector<SimpleDialogViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public SimpleDialogViewModel_MembersInjector(Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<SimpleDialogViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new SimpleDialogViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(SimpleDialogViewModel instance) {
    // The provider is asked again on every call, so injecting two view models makes two get calls.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(SimpleDialogViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
