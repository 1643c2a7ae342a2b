/*
 * Wires seven repositories into an existing GalleryViewModel. injectMembers takes one value from
 * each stored Dagger provider, in the order user, posts, promotion, work, content, friendship,
 * team, and assigns each to a field of the view model. Six of the assignments go through this
 * class's own static setters; the user repository instead goes through the static setter of the
 * injector for PostAttachedUsersDialogControllerViewModel. The constructor and create only store
 * the providers, so no repository is requested until injection.
 */
package com.selvovia.woa.presentation.gallery;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryViewModel_MembersInjector implements MembersInjector<GalleryViewModel> {
  /**
   * Used only in injectMembers, where its value is handed to the other injector's setter rather
   * than to a setter declared here.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  /**
   * create forwards its arguments in this same order; since every position has its own provider
   * type, a swapped argument fails to compile rather than binding the wrong repository.
   */
  public GalleryViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  public static MembersInjector<GalleryViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new GalleryViewModel_MembersInjector(userRepositoryProvider, postsRepositoryProvider, promotionRepositoryProvider, workRepositoryProvider, contentRepositoryProvider, friendshipRepositoryProvider, teamRepositoryProvider);
  }

  @Override
  public void injectMembers(GalleryViewModel instance) {
    // That setter's parameter type must accept a GalleryViewModel for this call to compile, so the
    // user repository field is reached through that type rather than through a setter in this
    // class.
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    // The remaining six assignments follow in field order; a get that throws stops the sequence,
    // leaving later fields unset while earlier ones keep their values.
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
  }

  /**
   * Each static setter writes straight into the view model's field, which must be non-private for
   * this class in the same package to reach it.
   */
  public static void injectPostsRepository(GalleryViewModel instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  public static void injectPromotionRepository(GalleryViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectWorkRepository(GalleryViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectContentRepository(GalleryViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectFriendshipRepository(GalleryViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }

  public static void injectTeamRepository(GalleryViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }
}
