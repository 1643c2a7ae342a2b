/*
 * Injects five repositories into an existing FriendsViewModel through Dagger's MembersInjector:
 * friendship, promotion, notification, content and user. The constructor and create take the
 * providers in that same positional order and store them without reading them. Only injectMembers
 * reads the providers, once each per call, and passes each value to a static setter that writes
 * one field of the instance.
 */
package com.selvovia.woa.presentation.profile.friends;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsViewModel_MembersInjector implements MembersInjector<FriendsViewModel> {
  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The five parameters all have different Provider types, so the compiler rejects a swapped pair.
   * The order must still match create and any caller that builds this injector positionally.
   */
  public FriendsViewModel_MembersInjector(
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<FriendsViewModel> create(
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Passes the arguments through in the constructor's order. Adding a repository means changing
    // the field list, the constructor, this call, injectMembers and a new setter together.
    return new FriendsViewModel_MembersInjector(friendshipRepositoryProvider, promotionRepositoryProvider, notificationRepositoryProvider, contentRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The five get calls run in a fixed order. If, say, the notification provider throws, friendship
   * and promotion are already set, while content and user keep their previous values.
   */
  @Override
  public void injectMembers(FriendsViewModel instance) {
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectFriendshipRepository(FriendsViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }

  public static void injectPromotionRepository(FriendsViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectNotificationRepository(FriendsViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectContentRepository(FriendsViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  /**
   * As with the other setters, the userRepository field in FriendsViewModel must not be private,
   * since this class assigns it directly from the same package.
   */
  public static void injectUserRepository(FriendsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
