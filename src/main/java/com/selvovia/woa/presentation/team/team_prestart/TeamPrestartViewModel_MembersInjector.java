/*
 * Sets the user, promotion, team and content repository fields of a TeamPrestartViewModel; unlike
 * the join-team and team injectors, there is no notification repository here. The constructor and
 * create only store four providers. injectMembers draws a value from each, in that order, and
 * passes it to the static method that assigns the matching field. The static methods work without
 * an injector instance, so each field can be set on its own.
 */
package com.selvovia.woa.presentation.team.team_prestart;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamPrestartViewModel_MembersInjector implements MembersInjector<TeamPrestartViewModel> {
  /**
   * Held as providers, not values, so a later injectMembers call asks them again. It may then
   * place a different object in each field, depending on what get returns.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public TeamPrestartViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<TeamPrestartViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new TeamPrestartViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, teamRepositoryProvider, contentRepositoryProvider);
  }

  /**
   * If a get call throws partway, earlier fields keep their new values and later ones keep their
   * old ones, so the view model can be left partly injected.
   */
  @Override
  public void injectMembers(TeamPrestartViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectUserRepository(TeamPrestartViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(TeamPrestartViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectTeamRepository(TeamPrestartViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  public static void injectContentRepository(TeamPrestartViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
