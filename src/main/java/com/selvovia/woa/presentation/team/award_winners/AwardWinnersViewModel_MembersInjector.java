/*
 * Gives an AwardWinnersViewModel its promotion, team and content repositories as a Dagger
 * MembersInjector. The three providers are kept from construction and are not touched until
 * injectMembers. injectMembers then resolves them one by one and hands each value to a static
 * setter that writes the matching field. The setters accept a ready value, so one field can be
 * replaced without any provider.
 */
package com.selvovia.woa.presentation.team.award_winners;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.teams.TeamRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AwardWinnersViewModel_MembersInjector implements MembersInjector<AwardWinnersViewModel> {
  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public AwardWinnersViewModel_MembersInjector(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<AwardWinnersViewModel> create(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new AwardWinnersViewModel_MembersInjector(promotionRepositoryProvider, teamRepositoryProvider, contentRepositoryProvider);
  }

  /**
   * Resolves promotion, then team, then content. An exception from a later provider leaves the
   * earlier fields set. A null instance fails with NullPointerException after the promotion
   * provider has already been queried.
   */
  @Override
  public void injectMembers(AwardWinnersViewModel instance) {
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectPromotionRepository(AwardWinnersViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectTeamRepository(AwardWinnersViewModel instance, TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  /**
   * Assigns the value as given; a null argument leaves the field null.
   */
  public static void injectContentRepository(AwardWinnersViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
