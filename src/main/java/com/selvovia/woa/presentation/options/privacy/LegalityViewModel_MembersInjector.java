/*
 * Sets the contentRepository field of an existing LegalityViewModel from one stored provider.
 * injectMembers pulls a value with get and passes it to the static setter, which assigns the field
 * directly.
 */
package com.selvovia.woa.presentation.options.privacy;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LegalityViewModel_MembersInjector implements MembersInjector<LegalityViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public LegalityViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<LegalityViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new LegalityViewModel_MembersInjector(contentRepositoryProvider);
  }

  /**
   * Each call asks the provider again, so injecting the same instance twice can replace the
   * field's earlier value.
   */
  @Override
  public void injectMembers(LegalityViewModel instance) {
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(LegalityViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
