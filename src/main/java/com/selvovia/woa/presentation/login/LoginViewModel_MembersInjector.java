/*
 * Supplies a LoginViewModel with its user, promotion, content, work and local flags repositories,
 * taken from Dagger Providers. Construction only records the five providers. injectMembers later
 * calls get on each in declaration order and passes every value to a static method that assigns
 * the matching field on the view model.
 */
package com.selvovia.woa.presentation.login;

import com.selvovia.woa.data.flags.local.LocalFlagsRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<LocalFlagsRepository> localFlagsRepositoryProvider;

  /**
   * No argument is checked here; a null provider fails only when injectMembers calls get on it.
   */
  public LoginViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.localFlagsRepositoryProvider = localFlagsRepositoryProvider;
  }

  public static MembersInjector<LoginViewModel> create(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider) {
    // Arguments are passed in the same order the constructor declares them; all five have
    // different Provider types, so a mismatch would not compile.
    return new LoginViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, contentRepositoryProvider, workRepositoryProvider, localFlagsRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // If a provider fails partway through, for example the content provider at the third step, the
    // user and promotion repositories are already set and work and local flags are left unchanged.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectLocalFlagsRepository(instance, localFlagsRepositoryProvider.get());
  }

  /**
   * This is a direct field assignment, so userRepository on LoginViewModel must be non-private;
   * calling this alone sets one dependency without touching the rest.
   */
  public static void injectUserRepository(LoginViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(LoginViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectContentRepository(LoginViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectWorkRepository(LoginViewModel instance, WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectLocalFlagsRepository(LoginViewModel instance,
      LocalFlagsRepository localFlagsRepository) {
    // Stores the argument unchanged, including null; this is the final field injectMembers writes.
    instance.localFlagsRepository = localFlagsRepository;
  }
}
