/*
 * Sets the workRepository field of an existing CompletedWorkViewModel through Dagger's
 * MembersInjector interface. The Provider is stored when the injector is built. It is asked for a
 * value only when injectMembers runs, and that value is then passed to the static setter, which
 * callers may also use directly.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompletedWorkViewModel_MembersInjector implements MembersInjector<CompletedWorkViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  public CompletedWorkViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
  }

  public static MembersInjector<CompletedWorkViewModel> create(
      Provider<WorkRepository> workRepositoryProvider) {
    return new CompletedWorkViewModel_MembersInjector(workRepositoryProvider);
  }

  @Override
  public void injectMembers(CompletedWorkViewModel instance) {
    // The value comes from the provider on each injectMembers call, never at construction. A null
    // instance throws NullPointerException in the setter, but only after get() has already run.
    injectWorkRepository(instance, workRepositoryProvider.get());
  }

  public static void injectWorkRepository(CompletedWorkViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }
}
