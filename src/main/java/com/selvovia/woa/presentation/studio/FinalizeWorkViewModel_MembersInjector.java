/*
 * Fills the work, promotion and user repository fields of an existing FinalizeWorkViewModel.
 * Construction only stores three Provider references. injectMembers then asks each provider for a
 * value and passes it to a matching static setter, which assigns the field directly. Those setters
 * can also be called on their own to set a single field.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinalizeWorkViewModel_MembersInjector implements MembersInjector<FinalizeWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public FinalizeWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Gives the same result as the constructor but returns the injector as its MembersInjector
   * interface type.
   */
  public static MembersInjector<FinalizeWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FinalizeWorkViewModel_MembersInjector(workRepositoryProvider, promotionRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(FinalizeWorkViewModel instance) {
    // Fields are filled in the order work, promotion, user. If a provider fails midway, the fields
    // set before it are kept and the rest are left unchanged.
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectWorkRepository(FinalizeWorkViewModel instance,
      WorkRepository workRepository) {
    // Assigns the field directly. This requires the field to be visible from this package, and a
    // null instance throws NullPointerException.
    instance.workRepository = workRepository;
  }

  public static void injectPromotionRepository(FinalizeWorkViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectUserRepository(FinalizeWorkViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
