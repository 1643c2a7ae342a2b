/*
 * Fills four repository fields of an existing WallPostListViewModel from Dagger providers. The
 * constructor and create take the same providers in the same order and only store them. Each
 * injectMembers call then asks each provider for a value and writes it through a static setter, in
 * the order posts, promotion, content, user. The setters are public and static, so other code can
 * set a single field without building an injector.
 */
package com.selvovia.woa.presentation.wall.all;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallPostListViewModel_MembersInjector implements MembersInjector<WallPostListViewModel> {
  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Each parameter has a distinct provider type, so a wrong argument order fails to compile rather
   * than mixing up repositories.
   */
  public WallPostListViewModel_MembersInjector(Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<WallPostListViewModel> create(
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new WallPostListViewModel_MembersInjector(postsRepositoryProvider, promotionRepositoryProvider, contentRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(WallPostListViewModel instance) {
    // Providers are asked again on every call, so injecting two view models repeats all four
    // lookups. Whether both then share repository objects depends on how each provider is scoped.
    // If a get throws, the fields set before it keep their new values and the later ones stay
    // unchanged.
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectPostsRepository(WallPostListViewModel instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  public static void injectPromotionRepository(WallPostListViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectContentRepository(WallPostListViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectUserRepository(WallPostListViewModel instance,
      UserRepository userRepository) {
    // A direct assignment, so the field must be visible from this package; a null argument is
    // stored as is.
    instance.userRepository = userRepository;
  }
}
