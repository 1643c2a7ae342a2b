/*
 * Fills the content, promotion and user repository fields of an existing EndPrestartViewModel
 * through Dagger's MembersInjector interface. The constructor, or create, only keeps the three
 * providers. Later, injectMembers pulls one value from each provider and passes it to the static
 * setter for that field.
 */
package com.selvovia.woa.presentation.prestart.welcome;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndPrestartViewModel_MembersInjector implements MembersInjector<EndPrestartViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public EndPrestartViewModel_MembersInjector(Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static factory that returns the same injector the public constructor would build. It is typed
   * as the interface, so callers depend only on MembersInjector.
   */
  public static MembersInjector<EndPrestartViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new EndPrestartViewModel_MembersInjector(contentRepositoryProvider, promotionRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The providers are asked again on every call, and nothing is cached in this class. A null
   * instance fails with NullPointerException only after the first provider has been asked, when
   * its value is assigned.
   */
  @Override
  public void injectMembers(EndPrestartViewModel instance) {
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectContentRepository(EndPrestartViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectPromotionRepository(EndPrestartViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectUserRepository(EndPrestartViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
