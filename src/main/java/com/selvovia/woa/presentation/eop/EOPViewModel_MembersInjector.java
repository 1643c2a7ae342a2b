/*
 * Sets the userRepository field of an existing EOPViewModel from a Dagger provider each time
 * injectMembers is called.
 */
package com.selvovia.woa.presentation.eop;

import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EOPViewModel_MembersInjector implements MembersInjector<EOPViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public EOPViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<EOPViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EOPViewModel_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EOPViewModel instance) {
    // get is called once per injection, so whether two view models share one repository depends on
    // the provider, not on this class.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(EOPViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
