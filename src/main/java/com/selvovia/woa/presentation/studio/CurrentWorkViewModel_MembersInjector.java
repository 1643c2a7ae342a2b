/*
 * Fills four repository fields of an existing CurrentWorkViewModel: work, user, promotion and
 * content. The constructor and create only keep the four Provider references. injectMembers draws
 * one value from each provider and passes each to its own static setter, which writes the field
 * directly. The injector can be built before any repository exists, because nothing is resolved
 * until injection.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentWorkViewModel_MembersInjector implements MembersInjector<CurrentWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * No argument is checked for null. A null provider shows up only as a NullPointerException when
   * injectMembers reaches its get() call.
   */
  public CurrentWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<CurrentWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new CurrentWorkViewModel_MembersInjector(workRepositoryProvider, userRepositoryProvider, promotionRepositoryProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(CurrentWorkViewModel instance) {
    // The providers are called in a fixed order: work, user, promotion, content. If the third
    // get() throws, the work and user fields are already set and the promotion and content fields
    // are left as they were.
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * Each setter assigns the view model field directly, so those fields must be visible from this
   * package. A null instance throws NullPointerException at the assignment.
   */
  public static void injectWorkRepository(CurrentWorkViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectUserRepository(CurrentWorkViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(CurrentWorkViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectContentRepository(CurrentWorkViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
