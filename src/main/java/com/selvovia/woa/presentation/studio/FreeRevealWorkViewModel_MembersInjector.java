/*
 * Fills the work and promotion repository fields of an existing FreeRevealWorkViewModel. The two
 * Provider references are stored at construction. injectMembers pulls one value from each provider
 * at injection time and passes it to the static setters, which assign the fields directly.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FreeRevealWorkViewModel_MembersInjector implements MembersInjector<FreeRevealWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public FreeRevealWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<FreeRevealWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new FreeRevealWorkViewModel_MembersInjector(workRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(FreeRevealWorkViewModel instance) {
    // The work repository is fetched and set before the promotion repository. If the promotion
    // provider throws, the work field stays set. Calling injectMembers again fetches fresh values
    // from both providers and overwrites both fields.
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectWorkRepository(FreeRevealWorkViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectPromotionRepository(FreeRevealWorkViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
