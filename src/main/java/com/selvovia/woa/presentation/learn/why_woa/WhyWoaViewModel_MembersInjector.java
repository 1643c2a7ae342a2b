/*
 * Completes a WhyWoaViewModel after construction by giving it a content repository and a promotion
 * repository: injectMembers takes one value from each Dagger provider and assigns it through the
 * matching static setter.
 */
package com.selvovia.woa.presentation.learn.why_woa;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhyWoaViewModel_MembersInjector implements MembersInjector<WhyWoaViewModel> {
  /**
   * Both provider fields are final and set once in the constructor, so an injector keeps the same
   * sources for every view model it fills.
   */
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public WhyWoaViewModel_MembersInjector(Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<WhyWoaViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new WhyWoaViewModel_MembersInjector(contentRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(WhyWoaViewModel instance) {
    // Content is assigned before promotion; if the promotion provider throws, the view model ends
    // up with only the content repository set.
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectContentRepository(WhyWoaViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectPromotionRepository(WhyWoaViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
