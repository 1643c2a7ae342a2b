/*
 * Fills the accountsRepository and userRepository fields of an already constructed DebugViewModel
 * with objects taken from two Dagger providers; injectMembers pulls one value from each provider
 * and hands it to the matching static setter.
 */
package com.selvovia.woa.presentation.debug.accounts;

import com.selvovia.woa.data.accounts.AccountsRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugViewModel_MembersInjector implements MembersInjector<DebugViewModel> {
  /**
   * Held rather than resolved at construction, so the repository is looked up only when
   * injectMembers runs.
   */
  private final Provider<AccountsRepository> accountsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public DebugViewModel_MembersInjector(Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<DebugViewModel> create(
      Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new DebugViewModel_MembersInjector(accountsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(DebugViewModel instance) {
    // Accounts first, then user; if a provider's get throws, fields assigned before it stay set
    // and later ones stay untouched.
    injectAccountsRepository(instance, accountsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectAccountsRepository(DebugViewModel instance,
      AccountsRepository accountsRepository) {
    instance.accountsRepository = accountsRepository;
  }

  public static void injectUserRepository(DebugViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
