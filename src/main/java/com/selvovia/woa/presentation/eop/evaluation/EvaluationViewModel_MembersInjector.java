/*
 * Supplies an EvaluationViewModel with its user repository and navigation helper after
 * construction: injectMembers reads each Dagger provider once and passes the value to a static
 * setter that writes the field directly.
 */
package com.selvovia.woa.presentation.eop.evaluation;

import com.selvovia.woa.application.NavigationHelper;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvaluationViewModel_MembersInjector implements MembersInjector<EvaluationViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NavigationHelper> navigationHelperProvider;

  public EvaluationViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  public static MembersInjector<EvaluationViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NavigationHelper> navigationHelperProvider) {
    return new EvaluationViewModel_MembersInjector(userRepositoryProvider, navigationHelperProvider);
  }

  @Override
  public void injectMembers(EvaluationViewModel instance) {
    // The user repository is fetched and assigned before the navigation helper; a throwing get
    // leaves the later field unset.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectNavigationHelper(instance, navigationHelperProvider.get());
  }

  public static void injectUserRepository(EvaluationViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Being static and public, it can set this single field without building an injector; the direct
   * write compiles only because the field is not private.
   */
  public static void injectNavigationHelper(EvaluationViewModel instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }
}
