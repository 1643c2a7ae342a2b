/*
 * Injects a UserDialogViewModel's user repository and friendship repository fields. Two providers
 * are stored at construction. injectMembers takes one value from each, user repository first, and
 * each static inject method writes one field by direct assignment, so the target fields must be
 * visible to this package.
 */
package com.selvovia.woa.presentation.usermodal;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDialogViewModel_MembersInjector implements MembersInjector<UserDialogViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  public UserDialogViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
  }

  public static MembersInjector<UserDialogViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    return new UserDialogViewModel_MembersInjector(userRepositoryProvider, friendshipRepositoryProvider);
  }

  /**
   * Calls get on both providers each time it runs. A null instance throws NullPointerException at
   * the first assignment, before the friendship provider is asked.
   */
  @Override
  public void injectMembers(UserDialogViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
  }

  public static void injectUserRepository(UserDialogViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFriendshipRepository(UserDialogViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }
}
