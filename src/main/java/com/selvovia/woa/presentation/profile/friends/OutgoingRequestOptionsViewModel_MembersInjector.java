/*
 * Sets the single FriendshipRepository field of an existing OutgoingRequestOptionsViewModel
 * through Dagger's MembersInjector. The provider is stored when the injector is built and read
 * each time injectMembers runs.
 */
package com.selvovia.woa.presentation.profile.friends;

import com.selvovia.woa.data.friends.FriendshipRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OutgoingRequestOptionsViewModel_MembersInjector implements MembersInjector<OutgoingRequestOptionsViewModel> {
  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  public OutgoingRequestOptionsViewModel_MembersInjector(
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
  }

  public static MembersInjector<OutgoingRequestOptionsViewModel> create(
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    return new OutgoingRequestOptionsViewModel_MembersInjector(friendshipRepositoryProvider);
  }

  @Override
  public void injectMembers(OutgoingRequestOptionsViewModel instance) {
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so it works without an injector, but it needs the
   * friendshipRepository field in the view model to be visible from this package.
   */
  public static void injectFriendshipRepository(OutgoingRequestOptionsViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }
}
