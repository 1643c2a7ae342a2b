/*
 * Fills the userRepository and postsRepository fields of an existing CommentsViewModel. On each
 * injectMembers call, it reads one value from each provider it holds. The user repository goes
 * through another injector's static helper, and the posts repository goes through the local
 * setter.
 */
package com.selvovia.woa.presentation.resources;

import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsViewModel_MembersInjector implements MembersInjector<CommentsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  public CommentsViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
  }

  public static MembersInjector<CommentsViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider) {
    return new CommentsViewModel_MembersInjector(userRepositoryProvider, postsRepositoryProvider);
  }

  @Override
  public void injectMembers(CommentsViewModel instance) {
    // This call compiles only while CommentsViewModel is assignable to that helper's parameter
    // type. Changing that helper's signature or the field it writes therefore changes how this
    // view model is injected.
    PostAttachedUsersDialogControllerViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
  }

  public static void injectPostsRepository(CommentsViewModel instance,
      PostsRepository postsRepository) {
    // This is a direct assignment with no null check, and it can also be called on its own to set
    // just this field.
    instance.postsRepository = postsRepository;
  }
}
