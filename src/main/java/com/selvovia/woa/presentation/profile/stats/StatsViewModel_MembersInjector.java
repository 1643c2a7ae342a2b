/*
 * Sets the userRepository and promotionRepository fields of a StatsViewModel that already exists,
 * as a Dagger MembersInjector. Both providers are stored at construction. Each injectMembers call
 * takes one value from each provider and passes it to a static setter, which writes the field
 * directly.
 */
package com.selvovia.woa.presentation.profile.stats;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatsViewModel_MembersInjector implements MembersInjector<StatsViewModel> {
  /**
   * The provider is only stored here and is not asked for a value until injectMembers runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public StatsViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<StatsViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new StatsViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(StatsViewModel instance) {
    // The fields are filled in this order. If the second provider's get throws, userRepository is
    // already set and promotionRepository keeps its previous value.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectUserRepository(StatsViewModel instance,
      UserRepository userRepository) {
    // This is a plain field write, so the field must be visible from this package. There is no
    // null check, so a null argument is stored as is.
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(StatsViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
