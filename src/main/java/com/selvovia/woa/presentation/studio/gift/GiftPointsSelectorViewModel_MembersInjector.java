/*
 * Fills the five repository fields of a GiftPointsSelectorViewModel after it has been constructed,
 * following Dagger's MembersInjector contract. The constructor and create only store the five
 * Provider instances. Each injectMembers call pulls one value from every provider and passes it to
 * the matching static setter, which writes the field directly. Because the static setters take an
 * already resolved value, they can also be called one at a time without any provider.
 */
package com.selvovia.woa.presentation.studio.gift;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftPointsSelectorViewModel_MembersInjector implements MembersInjector<GiftPointsSelectorViewModel> {
  /**
   * Not queried when the injector is built, only inside injectMembers, so the repository is
   * resolved separately for each instance that gets injected.
   */
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  public GiftPointsSelectorViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
  }

  public static MembersInjector<GiftPointsSelectorViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider) {
    // Wraps the providers without calling get on any of them, so no repository is resolved until
    // injectMembers runs.
    return new GiftPointsSelectorViewModel_MembersInjector(contentRepositoryProvider, userRepositoryProvider, promotionRepositoryProvider, friendshipRepositoryProvider, workRepositoryProvider);
  }

  /**
   * Resolves and assigns in a fixed order: content, user, promotion, friendship, work. A failure
   * while resolving a later provider leaves the earlier fields already set. A null instance throws
   * NullPointerException at the first assignment, after the content provider has already been
   * queried.
   */
  @Override
  public void injectMembers(GiftPointsSelectorViewModel instance) {
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
  }

  public static void injectContentRepository(GiftPointsSelectorViewModel instance,
      ContentRepository contentRepository) {
    // Writes the field with no null check, so a null argument leaves the field null. The field
    // must be visible from this package for this direct write to compile.
    instance.contentRepository = contentRepository;
  }

  public static void injectUserRepository(GiftPointsSelectorViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(GiftPointsSelectorViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectFriendshipRepository(GiftPointsSelectorViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }

  public static void injectWorkRepository(GiftPointsSelectorViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }
}
