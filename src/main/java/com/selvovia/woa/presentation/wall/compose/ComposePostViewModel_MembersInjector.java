/*
 * Fills five repository fields of an existing ComposePostViewModel from Dagger providers stored at
 * construction. create builds the same injector from the same five providers in the same order.
 * Each injectMembers call asks every provider for a value and hands it to a static setter in the
 * order user, promotion, image, friendships, posts. Each setter writes exactly one field and needs
 * no injector object, so single fields can also be set on their own.
 */
package com.selvovia.woa.presentation.wall.compose;

import com.selvovia.woa.data.file.ImageRepository;
import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposePostViewModel_MembersInjector implements MembersInjector<ComposePostViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  /**
   * The friendships provider supplies a FriendshipRepository; the names differ only in the plural,
   * and this field feeds injectFriendshipsRepository.
   */
  private final Provider<FriendshipRepository> friendshipsRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  /**
   * The providers are stored without checks, so a null one goes unnoticed until injectMembers
   * calls its get method and throws a NullPointerException.
   */
  public ComposePostViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<FriendshipRepository> friendshipsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.friendshipsRepositoryProvider = friendshipsRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
  }

  public static MembersInjector<ComposePostViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<FriendshipRepository> friendshipsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    return new ComposePostViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, imageRepositoryProvider, friendshipsRepositoryProvider, postsRepositoryProvider);
  }

  @Override
  public void injectMembers(ComposePostViewModel instance) {
    // The five writes happen one after another with no rollback. If, for example, the image
    // provider throws, the user and promotion fields are already set, while the friendships and
    // posts fields keep whatever they held before. Calling injectMembers again on the same
    // instance overwrites all five fields with fresh values from the providers.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectFriendshipsRepository(instance, friendshipsRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
  }

  public static void injectUserRepository(ComposePostViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(ComposePostViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectImageRepository(ComposePostViewModel instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectFriendshipsRepository(ComposePostViewModel instance,
      FriendshipRepository friendshipsRepository) {
    // A direct field write, so the field must be visible from this package; the value is stored
    // exactly as passed, null included.
    instance.friendshipsRepository = friendshipsRepository;
  }

  public static void injectPostsRepository(ComposePostViewModel instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }
}
