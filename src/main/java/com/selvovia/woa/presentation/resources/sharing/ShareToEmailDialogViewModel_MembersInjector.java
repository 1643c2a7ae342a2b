/*
 * Gives an existing ShareToEmailDialogViewModel its contentRepository. injectMembers fetches a
 * value from the held provider and passes it to the static setter.
 */
package com.selvovia.woa.presentation.resources.sharing;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareToEmailDialogViewModel_MembersInjector implements MembersInjector<ShareToEmailDialogViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public ShareToEmailDialogViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    // The provider is only stored here; its get is first called inside injectMembers.
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<ShareToEmailDialogViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ShareToEmailDialogViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(ShareToEmailDialogViewModel instance) {
    // A fresh get happens on every call, so repeated injection overwrites the field.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(ShareToEmailDialogViewModel instance,
      ContentRepository contentRepository) {
    // This setter is public and static, so a caller that already holds a ContentRepository can set
    // the field without a provider. There is no null check.
    instance.contentRepository = contentRepository;
  }
}
