/*
 * Bridges AppModule.provideNotificationRepository into the injection graph as a Factory of
 * NotificationRepository. The Context is looked up lazily in get(), and the static helper makes
 * the module call and checks for null.
 */
package com.selvovia.woa.di;

import android.content.Context;

import com.selvovia.woa.data.notifications.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNotificationRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideNotificationRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    // Stores the module and provider only; nothing is resolved until get().
    return new AppModule_ProvideNotificationRepositoryFactory(module, contextProvider);
  }

  public static NotificationRepository provideNotificationRepository(AppModule instance,
      Context context) {
    // A null result from the module fails fast with NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideNotificationRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
