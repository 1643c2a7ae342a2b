/*
 * Populates the promotion, user and team repository fields of a TeamHubViewModel, following
 * Dagger's MembersInjector contract. The constructor stores three providers without resolving
 * them. injectMembers later calls get on each in turn and passes the result to a static setter
 * that assigns the field. Because the setters are static and take a resolved value, a single field
 * can be set without building an injector.
 */
package com.selvovia.woa.presentation.team;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamHubViewModel_MembersInjector implements MembersInjector<TeamHubViewModel> {
  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  public TeamHubViewModel_MembersInjector(Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  public static MembersInjector<TeamHubViewModel> create(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new TeamHubViewModel_MembersInjector(promotionRepositoryProvider, userRepositoryProvider, teamRepositoryProvider);
  }

  /**
   * The order is promotion, user, team. A failure while resolving a later provider leaves the
   * earlier fields already assigned, so the instance can end up partly injected.
   */
  @Override
  public void injectMembers(TeamHubViewModel instance) {
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
  }

  public static void injectPromotionRepository(TeamHubViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectUserRepository(TeamHubViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Overwrites any value the field already holds, with no null check.
   */
  public static void injectTeamRepository(TeamHubViewModel instance, TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }
}
