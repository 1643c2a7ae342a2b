/*
 * Sets the WorkRepository and FriendshipRepository fields of a GiftPointsViewModel, using Dagger's
 * MembersInjector contract. The constructor or create stores two providers, and injectMembers asks
 * each for a value and passes it to the matching static setter.
 */
package com.selvovia.woa.presentation.studio.gift;

import com.selvovia.woa.data.friends.FriendshipRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftPointsViewModel_MembersInjector implements MembersInjector<GiftPointsViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<FriendshipRepository> friendshipRepositoryProvider;

  public GiftPointsViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.friendshipRepositoryProvider = friendshipRepositoryProvider;
  }

  public static MembersInjector<GiftPointsViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<FriendshipRepository> friendshipRepositoryProvider) {
    return new GiftPointsViewModel_MembersInjector(workRepositoryProvider, friendshipRepositoryProvider);
  }

  /**
   * Work is resolved and assigned before friendship. A null instance throws NullPointerException
   * once the work provider has been queried.
   */
  @Override
  public void injectMembers(GiftPointsViewModel instance) {
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectFriendshipRepository(instance, friendshipRepositoryProvider.get());
  }

  /**
   * Assigns without going through a provider, so a caller that already holds a value can set this
   * one field alone.
   */
  public static void injectWorkRepository(GiftPointsViewModel instance, WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectFriendshipRepository(GiftPointsViewModel instance,
      FriendshipRepository friendshipRepository) {
    instance.friendshipRepository = friendshipRepository;
  }
}
