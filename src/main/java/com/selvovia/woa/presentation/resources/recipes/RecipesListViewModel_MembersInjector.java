/*
 * Assigns the single contentRepository field of a RecipesListViewModel from a stored provider,
 * each time injectMembers runs.
 */
package com.selvovia.woa.presentation.resources.recipes;

import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipesListViewModel_MembersInjector implements MembersInjector<RecipesListViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public RecipesListViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<RecipesListViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new RecipesListViewModel_MembersInjector(contentRepositoryProvider);
  }

  @Override
  public void injectMembers(RecipesListViewModel instance) {
    // The provider is asked again on every call. Injecting the same instance twice reassigns the
    // field with whatever get returns the second time.
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  public static void injectContentRepository(RecipesListViewModel instance,
      ContentRepository contentRepository) {
    // Because this assigns the field directly, the field must be reachable from this package. A
    // null value is stored without a check.
    instance.contentRepository = contentRepository;
  }
}
