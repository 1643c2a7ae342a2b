/*
 * Hands a NewContentIndicatorViewModel its notification, user, friendship, team and promotion
 * repositories after construction, through Dagger's MembersInjector interface. The constructor and
 * create only keep the five providers. injectMembers pulls one value from each provider in that
 * order and routes it through a static method that assigns the corresponding field. Those static
 * methods can also be called directly when a value is already at hand.
 */
package com.selvovia.woa.presentation.main;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewContentIndicatorViewModel_MembersInjector implements MembersInjector<NewContentIndicatorViewModel> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  /**
   * Providers are stored unchecked and uncalled; a null one surfaces as a NullPointerException
   * only when injectMembers reaches its get.
   */
  public NewContentIndicatorViewModel_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  public static MembersInjector<NewContentIndicatorViewModel> create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    // Passes the five providers straight to the constructor in declaration order, returning the
    // result as the MembersInjector interface.
    return new NewContentIndicatorViewModel_MembersInjector(notificationRepositoryProvider, userRepositoryProvider, friendshipRepositoryProvider, teamRepositoryProvider, promotionRepositoryProvider);
  }

  @Override
  public void injectMembers(NewContentIndicatorViewModel instance) {
    // The view model's fields are written one after another with no rollback: if the friendship
    // provider's get throws, the notification and user repositories are already set while team and
    // promotion are not.
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  /**
   * This is a plain assignment to a field that must be reachable from this package; a null value
   * is stored without complaint.
   */
  public static void injectNotificationRepository(NewContentIndicatorViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectUserRepository(NewContentIndicatorViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFriendshipRepository(NewContentIndicatorViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }

  /**
   * Calling this alone replaces only teamRepository, leaving the other four fields untouched.
   */
  public static void injectTeamRepository(NewContentIndicatorViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  public static void injectPromotionRepository(NewContentIndicatorViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
