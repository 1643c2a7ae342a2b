/*
 * Fills a NotificationsViewModel's notification and content repository fields from two stored
 * providers. On every call, injectMembers asks each provider for a value and passes it to a static
 * setter that assigns the field directly, so the fields must be visible within this package.
 */
package com.selvovia.woa.presentation.notifications;

import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.resources.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsViewModel_MembersInjector implements MembersInjector<NotificationsViewModel> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * Providers are stored without a null check, so a null provider fails with NullPointerException
   * only when injectMembers calls get on it.
   */
  public NotificationsViewModel_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  public static MembersInjector<NotificationsViewModel> create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new NotificationsViewModel_MembersInjector(notificationRepositoryProvider, contentRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationsViewModel instance) {
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * The static setters can be called on their own to set one field to any value, without going
   * through the providers.
   */
  public static void injectNotificationRepository(NotificationsViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectContentRepository(NotificationsViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
