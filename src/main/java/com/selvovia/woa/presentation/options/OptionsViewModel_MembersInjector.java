/*
 * Sets the single userRepository field of an OptionsViewModel from a stored provider. Each
 * injectMembers call asks the provider again and assigns the result through the static setter.
 */
package com.selvovia.woa.presentation.options;

import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsViewModel_MembersInjector implements MembersInjector<OptionsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public OptionsViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<OptionsViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new OptionsViewModel_MembersInjector(userRepositoryProvider);
  }

  /**
   * Calling this twice on the same instance replaces the field with whatever the provider returns
   * the second time.
   */
  @Override
  public void injectMembers(OptionsViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(OptionsViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
