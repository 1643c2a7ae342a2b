/*
 * Sets the user and promotion repository fields on an existing AppInfoFragment, taking one value
 * from each stored provider per injectMembers call. Both fields are written directly, so they must
 * be reachable from this package.
 */
package com.selvovia.woa.presentation.options.info;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppInfoFragment_MembersInjector implements MembersInjector<AppInfoFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public AppInfoFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<AppInfoFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new AppInfoFragment_MembersInjector(userRepositoryProvider, promotionRepositoryProvider);
  }

  /**
   * The order is user, then promotion. A null instance fails with NullPointerException in the
   * first setter, after userRepositoryProvider.get has already run.
   */
  @Override
  public void injectMembers(AppInfoFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectUserRepository(AppInfoFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Overwrites any earlier value without checking it, and accepts null as given.
   */
  public static void injectPromotionRepository(AppInfoFragment instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
