/*
 * Fills an EmailPreferencesViewModel's user and promotion repository fields from two providers
 * stored at construction. injectMembers asks each provider in turn and passes the value to a
 * static setter that writes the field, so the fields need package visibility.
 */
package com.selvovia.woa.presentation.preferences;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailPreferencesViewModel_MembersInjector implements MembersInjector<EmailPreferencesViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public EmailPreferencesViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  /**
   * Builds a fresh injector on each call. It does the same as the constructor, but the result is
   * typed as the MembersInjector interface.
   */
  public static MembersInjector<EmailPreferencesViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new EmailPreferencesViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider);
  }

  /**
   * If either get call throws, any field set before it keeps its new value, and nothing is undone.
   */
  @Override
  public void injectMembers(EmailPreferencesViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectUserRepository(EmailPreferencesViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(EmailPreferencesViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
