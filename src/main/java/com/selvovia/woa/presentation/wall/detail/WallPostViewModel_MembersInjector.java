/*
 * Fills the repository fields of an existing WallPostViewModel from three Dagger providers held
 * since construction. Each injectMembers call asks every provider for a value and writes it into
 * the instance in a fixed order: user, then posts, then promotion. The posts and promotion setters
 * are static here, while the user repository is written by another class's setter.
 */
package com.selvovia.woa.presentation.wall.detail;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallPostViewModel_MembersInjector implements MembersInjector<WallPostViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  /**
   * Providers are stored without null checks, so a null one fails only when injectMembers calls
   * its get method.
   */
  public WallPostViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<WallPostViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new WallPostViewModel_MembersInjector(userRepositoryProvider, postsRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(WallPostViewModel instance) {
    // The dialog controller's injector accepts this instance, so its static setter writes the user
    // repository field here as well.
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectPostsRepository(WallPostViewModel instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  public static void injectPromotionRepository(WallPostViewModel instance,
      PromotionRepository promotionRepository) {
    // A direct assignment, so the field must be visible from this package.
    instance.promotionRepository = promotionRepository;
  }
}
