/*
 * Assigns a UserRepository and a ContentRepository to a WelcomeViewModel that was built elsewhere,
 * using Dagger's MembersInjector. The two providers are held in final fields and read only inside
 * injectMembers, the user repository first and then the content repository.
 */
package com.selvovia.woa.presentation.prestart.welcome;

import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeViewModel_MembersInjector implements MembersInjector<WelcomeViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public WelcomeViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<WelcomeViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new WelcomeViewModel_MembersInjector(userRepositoryProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(WelcomeViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * Overwrites whatever the field held before, so calling injectMembers twice replaces both
   * repositories with the providers' current values.
   */
  public static void injectUserRepository(WelcomeViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Like the user setter, this needs the contentRepository field of WelcomeViewModel to be
   * reachable from this package.
   */
  public static void injectContentRepository(WelcomeViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
