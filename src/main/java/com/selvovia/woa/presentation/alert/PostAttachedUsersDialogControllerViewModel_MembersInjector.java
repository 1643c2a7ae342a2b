/*
 * Fills the injected field of an already built `PostAttachedUsersDialogControllerViewModel`.
 * `injectMembers` asks the provider for a `UserRepository` at that moment and writes it through
 * the static setter.
 */
package com.selvovia.woa.presentation.alert;

import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the user repository field declared on PostAttachedUsersDialogControllerViewModel; the
 * injectors of its subclasses call injectUserRepository for that field.
 */
public final class PostAttachedUsersDialogControllerViewModel_MembersInjector implements MembersInjector<PostAttachedUsersDialogControllerViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public PostAttachedUsersDialogControllerViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PostAttachedUsersDialogControllerViewModel> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new PostAttachedUsersDialogControllerViewModel_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(PostAttachedUsersDialogControllerViewModel instance) {
    // A fresh `get()` runs per call, so whether two instances share one repository depends on the
    // provider.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(PostAttachedUsersDialogControllerViewModel instance,
      UserRepository userRepository) {
    // The field is assigned directly from outside the class, so it cannot be private; until this
    // runs it holds no repository.
    instance.userRepository = userRepository;
  }
}
