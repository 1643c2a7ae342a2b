/*
 * Sets the promotion and badges repository fields on a BadgesViewModel that already exists,
 * following Dagger's MembersInjector contract. The injector keeps only the two providers.
 * injectMembers asks each one for a value, promotion first and badges second, and the static
 * setters write the values straight into the instance.
 */
package com.selvovia.woa.presentation.profile.badges;

import com.selvovia.woa.data.badges.BadgesRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BadgesViewModel_MembersInjector implements MembersInjector<BadgesViewModel> {
  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<BadgesRepository> badgesRepositoryProvider;

  public BadgesViewModel_MembersInjector(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<BadgesRepository> badgesRepositoryProvider) {
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.badgesRepositoryProvider = badgesRepositoryProvider;
  }

  public static MembersInjector<BadgesViewModel> create(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<BadgesRepository> badgesRepositoryProvider) {
    return new BadgesViewModel_MembersInjector(promotionRepositoryProvider, badgesRepositoryProvider);
  }

  /**
   * Nothing is checked here. A null from a provider is stored as it is, and a null instance throws
   * NullPointerException at the first assignment.
   */
  @Override
  public void injectMembers(BadgesViewModel instance) {
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectBadgesRepository(instance, badgesRepositoryProvider.get());
  }

  public static void injectPromotionRepository(BadgesViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  /**
   * Usable without an injector instance, for example when a caller already holds a
   * BadgesRepository.
   */
  public static void injectBadgesRepository(BadgesViewModel instance,
      BadgesRepository badgesRepository) {
    instance.badgesRepository = badgesRepository;
  }
}
