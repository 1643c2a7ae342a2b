/*
 * Populates three fields of an existing TipDetailsViewModel: contentRepository,
 * promotionRepository and postsRepository. The three providers are stored at construction in the
 * same order as the create parameters. Each injectMembers call pulls one value from each provider
 * and sends it to that field's own static setter, which assigns it directly.
 */
package com.selvovia.woa.presentation.resources.tips;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TipDetailsViewModel_MembersInjector implements MembersInjector<TipDetailsViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  /**
   * The parameter order is content, promotion, posts. Because the three provider types differ,
   * passing them in the wrong order fails to compile instead of silently crossing fields.
   */
  public TipDetailsViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
  }

  public static MembersInjector<TipDetailsViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    return new TipDetailsViewModel_MembersInjector(contentRepositoryProvider, promotionRepositoryProvider, postsRepositoryProvider);
  }

  @Override
  public void injectMembers(TipDetailsViewModel instance) {
    // The fields are set in the order content, promotion, posts. If a later get throws, the
    // earlier fields are already assigned and the remaining ones are not.
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
  }

  public static void injectContentRepository(TipDetailsViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectPromotionRepository(TipDetailsViewModel instance,
      PromotionRepository promotionRepository) {
    // Each setter can be called on its own to replace one field and leave the other two untouched.
    // None of them checks for null.
    instance.promotionRepository = promotionRepository;
  }

  public static void injectPostsRepository(TipDetailsViewModel instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }
}
