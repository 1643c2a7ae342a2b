/*
 * Sets the single contentRepository field of an AppInfoViewModel from a stored provider. Every
 * injectMembers call asks the provider again and assigns the result through the static setter.
 */
package com.selvovia.woa.presentation.options.info;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoViewModel_MembersInjector implements MembersInjector<AppInfoViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public AppInfoViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<AppInfoViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new AppInfoViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(AppInfoViewModel instance) {
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * Can be called alone to assign any ContentRepository, null included, without touching the
   * provider.
   */
  public static void injectContentRepository(AppInfoViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
