/*
 * Injects an activity summary repository, a content repository and a promotion repository into an
 * existing AllActivityViewModel via Dagger's MembersInjector. The providers are captured once,
 * when the injector is built. Each injectMembers call reads all three and routes each value
 * through its own static setter, so those setters can also be used on their own.
 */
package com.selvovia.woa.presentation.profile.activity;

import com.selvovia.woa.data.activitysummary.ActivitySummaryRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllActivityViewModel_MembersInjector implements MembersInjector<AllActivityViewModel> {
  /**
   * Supplies the value stored in the view model's activityRepository field, which takes an
   * ActivitySummaryRepository.
   */
  private final Provider<ActivitySummaryRepository> activityRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public AllActivityViewModel_MembersInjector(
      Provider<ActivitySummaryRepository> activityRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.activityRepositoryProvider = activityRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<AllActivityViewModel> create(
      Provider<ActivitySummaryRepository> activityRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new AllActivityViewModel_MembersInjector(activityRepositoryProvider, contentRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(AllActivityViewModel instance) {
    // The order is activity, content, promotion. A provider that throws stops the run, so later
    // fields stay unassigned while earlier ones keep their new values.
    injectActivityRepository(instance, activityRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  /**
   * The parameter type must stay assignable to the type of the activityRepository field in
   * AllActivityViewModel, or this assignment will not compile.
   */
  public static void injectActivityRepository(AllActivityViewModel instance,
      ActivitySummaryRepository activityRepository) {
    instance.activityRepository = activityRepository;
  }

  public static void injectContentRepository(AllActivityViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectPromotionRepository(AllActivityViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
