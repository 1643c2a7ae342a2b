/*
 * Gives a PromotionResultViewModel its user and content repositories once it exists, by pulling
 * one value from each of two Dagger providers inside injectMembers and storing each through a
 * static setter.
 */
package com.selvovia.woa.presentation.eop.result;

import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromotionResultViewModel_MembersInjector implements MembersInjector<PromotionResultViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * Stores the two providers only; nothing is resolved until injectMembers, so building the
   * injector calls neither provider.
   */
  public PromotionResultViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<PromotionResultViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new PromotionResultViewModel_MembersInjector(userRepositoryProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(PromotionResultViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectUserRepository(PromotionResultViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Plain assignment with no null check, so passing null leaves the view model's content
   * repository null.
   */
  public static void injectContentRepository(PromotionResultViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
