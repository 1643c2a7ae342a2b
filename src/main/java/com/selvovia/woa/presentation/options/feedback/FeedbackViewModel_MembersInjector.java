/*
 * Fills a FeedbackViewModel's user and promotion repository fields from two stored providers. On
 * every injectMembers call it asks each provider for a value and assigns it through a static
 * setter.
 */
package com.selvovia.woa.presentation.options.feedback;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackViewModel_MembersInjector implements MembersInjector<FeedbackViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  /**
   * Providers are kept as given, without a null check, so a missing one shows up only at injection
   * time, as a NullPointerException.
   */
  public FeedbackViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<FeedbackViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new FeedbackViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(FeedbackViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  /**
   * Can be used by itself to set just this field, for example to a replacement repository, leaving
   * promotionRepository untouched.
   */
  public static void injectUserRepository(FeedbackViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(FeedbackViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
