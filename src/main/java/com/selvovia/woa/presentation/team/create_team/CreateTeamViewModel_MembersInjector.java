/*
 * Fills the user, team and notification repository fields of a CreateTeamViewModel through
 * Dagger's MembersInjector. The constructor and create only record three providers. injectMembers
 * asks each provider for a value in turn and passes it to a static setter, which writes the field
 * directly. The static setters need no provider, so any single field can be set by itself with a
 * value already in hand.
 */
package com.selvovia.woa.presentation.team.create_team;

import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateTeamViewModel_MembersInjector implements MembersInjector<CreateTeamViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public CreateTeamViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static MembersInjector<CreateTeamViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new CreateTeamViewModel_MembersInjector(userRepositoryProvider, teamRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * The order is user, team, notification. If resolving a later provider throws, the earlier
   * fields stay assigned. Calling this again replaces all three fields with newly resolved values.
   */
  @Override
  public void injectMembers(CreateTeamViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  public static void injectUserRepository(CreateTeamViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTeamRepository(CreateTeamViewModel instance, TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  /**
   * No null check is made; the field must be reachable from this package for the direct write.
   */
  public static void injectNotificationRepository(CreateTeamViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
