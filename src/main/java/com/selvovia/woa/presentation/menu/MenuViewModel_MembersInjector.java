/*
 * Fills the three repository fields of a MenuViewModel that already exists, taking one value from
 * each stored Provider. The constructor or create stores the providers once. injectMembers then
 * calls get on each provider and hands the result to a static setter that assigns the field
 * directly. Because the setters write the target's fields themselves, those fields can't be
 * private, and this class must stay in MenuViewModel's package.
 */
package com.selvovia.woa.presentation.menu;

import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuViewModel_MembersInjector implements MembersInjector<MenuViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public MenuViewModel_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static MembersInjector<MenuViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new MenuViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider,
        notificationRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  public static void injectUserRepository(MenuViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(MenuViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectNotificationRepository(MenuViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
