/*
 * Fills the five repository fields of a JoinTeamViewModel from stored providers instead of through
 * its constructor. The constructor or create records one Provider per repository. injectMembers
 * then calls get on each provider and hands the result to the matching static inject method, which
 * writes that one field. The target fields must be reachable from this package, because they are
 * assigned directly.
 */
package com.selvovia.woa.presentation.team.join_team;

import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JoinTeamViewModel_MembersInjector implements MembersInjector<JoinTeamViewModel> {
  /**
   * Providers are kept rather than their values, so get runs again on every injectMembers call and
   * not once at construction.
   */
  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public JoinTeamViewModel_MembersInjector(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Each Provider has a distinct type argument, so passing them in the wrong order fails to
   * compile rather than crossing fields.
   */
  public static MembersInjector<JoinTeamViewModel> create(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new JoinTeamViewModel_MembersInjector(promotionRepositoryProvider, userRepositoryProvider, teamRepositoryProvider, contentRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Calls get in a fixed order, promotion first and notification last. If one get throws, fields
   * set before it stay assigned and the later ones keep their old values. A null provider only
   * fails here, with NullPointerException, not at construction.
   */
  @Override
  public void injectMembers(JoinTeamViewModel instance) {
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * Needs no injector, so a single field can be set on its own. It overwrites any value already
   * there and has no null check.
   */
  public static void injectPromotionRepository(JoinTeamViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectUserRepository(JoinTeamViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTeamRepository(JoinTeamViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  public static void injectContentRepository(JoinTeamViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectNotificationRepository(JoinTeamViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
