/*
 * Sets the single workRepository field of an existing PostedWorkViewModel. The stored Provider is
 * only asked for a value when injectMembers runs, and that value is assigned through the static
 * setter. Because the setter writes the field directly, that field must be visible from this
 * package.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostedWorkViewModel_MembersInjector implements MembersInjector<PostedWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  public PostedWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
  }

  public static MembersInjector<PostedWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider) {
    return new PostedWorkViewModel_MembersInjector(workRepositoryProvider);
  }

  @Override
  public void injectMembers(PostedWorkViewModel instance) {
    injectWorkRepository(instance, workRepositoryProvider.get());
  }

  public static void injectWorkRepository(PostedWorkViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }
}
