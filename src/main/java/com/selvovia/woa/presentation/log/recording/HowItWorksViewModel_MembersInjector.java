/*
 * Assigns the contentRepository field of a HowItWorksViewModel from a Dagger Provider held since
 * construction. injectMembers fetches one value per call and passes it to the static
 * injectContentRepository. Callers can also use that method directly with a value they already
 * have.
 */
package com.selvovia.woa.presentation.log.recording;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HowItWorksViewModel_MembersInjector implements MembersInjector<HowItWorksViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public HowItWorksViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<HowItWorksViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new HowItWorksViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(HowItWorksViewModel instance) {
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * There is no null check: passing null leaves the field null.
   */
  public static void injectContentRepository(HowItWorksViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
