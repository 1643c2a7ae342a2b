/*
 * Injects a PostWorkViewModel's WorkRepository and PromotionRepository fields through Dagger's
 * MembersInjector interface. The providers are captured at construction and queried only inside
 * injectMembers, which routes each resolved value to a static setter that writes the field.
 */
package com.selvovia.woa.presentation.studio.post;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostWorkViewModel_MembersInjector implements MembersInjector<PostWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public PostWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<PostWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new PostWorkViewModel_MembersInjector(workRepositoryProvider, promotionRepositoryProvider);
  }

  /**
   * Each call draws new values from both providers, work first and then promotion. Injecting the
   * same instance twice overwrites both fields with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(PostWorkViewModel instance) {
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectWorkRepository(PostWorkViewModel instance, WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectPromotionRepository(PostWorkViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
