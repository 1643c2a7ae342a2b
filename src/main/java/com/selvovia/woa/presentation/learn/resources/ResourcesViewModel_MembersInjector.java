/*
 * Sets the contentRepository field of an existing ResourcesViewModel from a single Dagger provider
 * when injectMembers is called.
 */
package com.selvovia.woa.presentation.learn.resources;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResourcesViewModel_MembersInjector implements MembersInjector<ResourcesViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public ResourcesViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<ResourcesViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ResourcesViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(ResourcesViewModel instance) {
    // The provider is queried on every call, so injecting the same view model twice replaces its
    // field with whatever the second get returns.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(ResourcesViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
