/*
 * Fills a ContactViewModel's user and promotion repository fields from two providers held since
 * construction. injectMembers takes one value from each provider, user first, and writes it
 * through a static setter that assigns the field directly.
 */
package com.selvovia.woa.presentation.options.contact;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactViewModel_MembersInjector implements MembersInjector<ContactViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  public ContactViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
  }

  /**
   * Does the same as the constructor, but the result is typed as the MembersInjector interface, so
   * callers need not name this class.
   */
  public static MembersInjector<ContactViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider) {
    return new ContactViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider);
  }

  /**
   * If promotionRepositoryProvider.get throws, userRepository is already set while
   * promotionRepository keeps its earlier value, and nothing is undone.
   */
  @Override
  public void injectMembers(ContactViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
  }

  public static void injectUserRepository(ContactViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(ContactViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }
}
