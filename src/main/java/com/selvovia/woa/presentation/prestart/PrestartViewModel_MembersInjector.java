/*
 * Sets the three repository fields of a PrestartViewModel that already exists, following Dagger's
 * MembersInjector contract. The providers are stored when the injector is built, either directly
 * or through create, and are read only when injectMembers runs. Each run asks every provider for
 * one value and hands it to the static setter for that field.
 */
package com.selvovia.woa.presentation.prestart;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrestartViewModel_MembersInjector implements MembersInjector<PrestartViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  public PrestartViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
  }

  public static MembersInjector<PrestartViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider) {
    return new PrestartViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, teamRepositoryProvider);
  }

  @Override
  public void injectMembers(PrestartViewModel instance) {
    // The three get calls run in this fixed order: user, promotion, team. If a later provider
    // throws, the earlier fields are already set on the instance.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
  }

  /**
   * This setter is static, so a caller can set one field without building an injector. The field
   * must stay visible to this package; making it private in PrestartViewModel breaks this
   * assignment.
   */
  public static void injectUserRepository(PrestartViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(PrestartViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectTeamRepository(PrestartViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }
}
