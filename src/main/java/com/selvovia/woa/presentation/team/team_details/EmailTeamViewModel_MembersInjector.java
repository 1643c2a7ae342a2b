/*
 * Assigns the user and team repository fields of an EmailTeamViewModel from two stored providers.
 * injectMembers pulls one value from each provider, user first, and routes it through a static
 * inject method. That method writes the field directly, so those fields cannot be private in the
 * view model.
 */
package com.selvovia.woa.presentation.team.team_details;

import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailTeamViewModel_MembersInjector implements MembersInjector<EmailTeamViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  public EmailTeamViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  public static MembersInjector<EmailTeamViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new EmailTeamViewModel_MembersInjector(userRepositoryProvider, teamRepositoryProvider);
  }

  @Override
  public void injectMembers(EmailTeamViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
  }

  /**
   * Works without an injector instance, so it can set this field alone. A null instance throws
   * NullPointerException at the assignment.
   */
  public static void injectUserRepository(EmailTeamViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTeamRepository(EmailTeamViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }
}
