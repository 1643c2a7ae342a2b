/*
 * Performs field injection for MainActivityViewModel, supplying a NavigationHelper and six
 * repositories (user, notification, promotion, local flags, content and work) from Dagger
 * Providers. The providers are fixed when the injector is built, by the constructor or create, and
 * are only called when injectMembers runs. That method takes one value from each provider in turn
 * and forwards it to a dedicated static setter. Each setter performs one direct assignment to the
 * view model.
 */
package com.selvovia.woa.presentation.main;

import com.selvovia.woa.application.NavigationHelper;
import com.selvovia.woa.data.flags.local.LocalFlagsRepository;
import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityViewModel_MembersInjector implements MembersInjector<MainActivityViewModel> {
  /**
   * Unlike the other six providers, this one feeds a NavigationHelper rather than a repository; it
   * is read first in injectMembers.
   */
  private final Provider<NavigationHelper> navigationHelperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<LocalFlagsRepository> localFlagsRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  /**
   * Takes seven providers in the same order as the fields; the constructor calls none of them and
   * does nothing beyond storing them.
   */
  public MainActivityViewModel_MembersInjector(Provider<NavigationHelper> navigationHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider) {
    this.navigationHelperProvider = navigationHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.localFlagsRepositoryProvider = localFlagsRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
  }

  /**
   * Equivalent to the constructor, with the result typed as
   * MembersInjector<MainActivityViewModel>.
   */
  public static MembersInjector<MainActivityViewModel> create(
      Provider<NavigationHelper> navigationHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider) {
    return new MainActivityViewModel_MembersInjector(
        navigationHelperProvider,
        userRepositoryProvider,
        notificationRepositoryProvider,
        promotionRepositoryProvider,
        localFlagsRepositoryProvider,
        contentRepositoryProvider,
        workRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivityViewModel instance) {
    // Seven get calls run per injection, in this order. If, say, the notification provider throws
    // on the third call, the navigation helper and user repository stay assigned and the remaining
    // four fields are left as they were.
    injectNavigationHelper(instance, navigationHelperProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectLocalFlagsRepository(instance, localFlagsRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
  }

  /**
   * Assigns the view model's navigationHelper field directly, so that field must be accessible
   * from this package; there is no null check.
   */
  public static void injectNavigationHelper(MainActivityViewModel instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }

  public static void injectUserRepository(MainActivityViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectNotificationRepository(MainActivityViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectPromotionRepository(MainActivityViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectLocalFlagsRepository(MainActivityViewModel instance,
      LocalFlagsRepository localFlagsRepository) {
    instance.localFlagsRepository = localFlagsRepository;
  }

  public static void injectContentRepository(MainActivityViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  /**
   * Static setters like this one can be called alone, for example to put a different
   * WorkRepository on a single view model without running the other six providers.
   */
  public static void injectWorkRepository(MainActivityViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }
}
