/*
 * Sets contentRepository and postsRepository on a RecipeDetailsViewModel that already exists. The
 * constructor, or create, stores two providers. On each call, injectMembers reads each provider
 * once and passes the result to a static setter that assigns the matching field.
 */
package com.selvovia.woa.presentation.resources.recipes;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipeDetailsViewModel_MembersInjector implements MembersInjector<RecipeDetailsViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  public RecipeDetailsViewModel_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
  }

  public static MembersInjector<RecipeDetailsViewModel> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    // Builds the same object as the constructor, but returns it typed only as the MembersInjector
    // interface.
    return new RecipeDetailsViewModel_MembersInjector(contentRepositoryProvider, postsRepositoryProvider);
  }

  @Override
  public void injectMembers(RecipeDetailsViewModel instance) {
    // The content repository is set before the posts repository. If the posts provider throws,
    // contentRepository stays assigned.
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
  }

  public static void injectContentRepository(RecipeDetailsViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  public static void injectPostsRepository(RecipeDetailsViewModel instance,
      PostsRepository postsRepository) {
    // A null argument is written into the field without a check.
    instance.postsRepository = postsRepository;
  }
}
