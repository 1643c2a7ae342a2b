/*
 * Completes a TeamViewModel by writing its five repository fields after the object exists.
 * Construction only records one Provider per repository. The work happens in injectMembers, which
 * calls each provider's get once and passes the value to a static inject method that assigns
 * exactly one field. Because the static methods need no injector, a single field can also be set
 * on its own. The parameter order here starts with the user repository, unlike the join-team
 * injector, so arguments must follow this class's own signature.
 */
package com.selvovia.woa.presentation.team.team_details;

import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamViewModel_MembersInjector implements MembersInjector<TeamViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * No argument is checked for null. A null provider is stored as it is and only fails, with
   * NullPointerException, when injectMembers reaches its get call.
   */
  public TeamViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static MembersInjector<TeamViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new TeamViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, teamRepositoryProvider, contentRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * The get calls run in the order user, promotion, team, content, notification. An exception from
   * one leaves the earlier fields assigned and the later ones unchanged.
   */
  @Override
  public void injectMembers(TeamViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * Replaces whatever the field held, even with null.
   */
  public static void injectUserRepository(TeamViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(TeamViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectTeamRepository(TeamViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  public static void injectContentRepository(TeamViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectNotificationRepository(TeamViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
