/*
 * Supplies the contentRepository field of an existing ShareToWallDialogViewModel. It reads the
 * held provider once per injectMembers call and stores the result through the static setter.
 */
package com.selvovia.woa.presentation.resources.sharing;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareToWallDialogViewModel_MembersInjector implements MembersInjector<ShareToWallDialogViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public ShareToWallDialogViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    // The provider is kept for later; nothing is fetched until injection.
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<ShareToWallDialogViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ShareToWallDialogViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(ShareToWallDialogViewModel instance) {
    // Calling this more than once re-reads the provider and replaces the field value.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(ShareToWallDialogViewModel instance,
      ContentRepository contentRepository) {
    // Writes straight into the field, so the field must be accessible from this package. A null
    // argument is kept as is.
    instance.contentRepository = contentRepository;
  }
}
