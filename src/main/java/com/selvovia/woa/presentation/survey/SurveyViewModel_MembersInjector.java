/*
 * Supplies a SurveyViewModel with its UserRepository and ContentRepository through Dagger's
 * MembersInjector. The constructor and create only keep the two providers. injectMembers resolves
 * both and writes them through the static setters, which can also be used on their own with a
 * value already in hand.
 */
package com.selvovia.woa.presentation.survey;

import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurveyViewModel_MembersInjector implements MembersInjector<SurveyViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public SurveyViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<SurveyViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new SurveyViewModel_MembersInjector(userRepositoryProvider, contentRepositoryProvider);
  }

  /**
   * User is fetched and assigned before content, so if resolving the content provider throws, the
   * user field has already been set.
   */
  @Override
  public void injectMembers(SurveyViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectUserRepository(SurveyViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * No null check is made, so a null value leaves the field null.
   */
  public static void injectContentRepository(SurveyViewModel instance, ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
