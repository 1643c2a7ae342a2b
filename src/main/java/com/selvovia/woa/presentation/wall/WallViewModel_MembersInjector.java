/*
 * Fills the repository fields of an existing WallViewModel from three Dagger providers, which are
 * held from construction, directly or through create. Each injectMembers call asks every provider
 * for a value and writes it into the instance in a fixed order: user repository, then posts, then
 * promotion. The static setters write one field each and can be called without an injector object.
 */
package com.selvovia.woa.presentation.wall;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallViewModel_MembersInjector implements MembersInjector<WallViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  /**
   * The providers are stored without null checks, so a null provider fails with a
   * NullPointerException only when injectMembers calls get on it.
   */
  public WallViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<WallViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new WallViewModel_MembersInjector(userRepositoryProvider, postsRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(WallViewModel instance) {
    // The user repository goes through the dialog controller's injector, whose static setter
    // accepts this instance, so that field's assignment is written in that class and not here.
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectPostsRepository(WallViewModel instance,
      PostsRepository postsRepository) {
    // This is a direct field write, so the field has to be visible from this package.
    instance.postsRepository = postsRepository;
  }

  public static void injectPromotionRepository(WallViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
