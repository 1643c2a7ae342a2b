/*
 * Fills seven repository fields of an existing StudioViewModel: work, user, image, promotion,
 * local flags, team and notification. The constructor and create only keep the seven Provider
 * references, so building the injector creates no repositories. injectMembers asks each provider
 * for a value once per call and passes each one to a dedicated static setter that assigns the
 * field directly. The setters can also be called alone to replace a single dependency.
 */
package com.selvovia.woa.presentation.studio;

import com.selvovia.woa.data.file.ImageRepository;
import com.selvovia.woa.data.flags.local.LocalFlagsRepository;
import com.selvovia.woa.data.notifications.NotificationRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudioViewModel_MembersInjector implements MembersInjector<StudioViewModel> {
  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<LocalFlagsRepository> localFlagsRepositoryProvider;

  private final Provider<TeamRepository> teamRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * The argument order must match the field order exactly. Passing two providers of the same type
   * in swapped positions is not possible here because every parameter has a different generic
   * type, so the compiler rejects a mix-up.
   */
  public StudioViewModel_MembersInjector(Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.localFlagsRepositoryProvider = localFlagsRepositoryProvider;
    this.teamRepositoryProvider = teamRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Passes its seven providers to the constructor in the same order and returns the result typed
   * as MembersInjector<StudioViewModel>.
   */
  public static MembersInjector<StudioViewModel> create(
      Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<LocalFlagsRepository> localFlagsRepositoryProvider,
      Provider<TeamRepository> teamRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new StudioViewModel_MembersInjector(workRepositoryProvider, userRepositoryProvider, imageRepositoryProvider, promotionRepositoryProvider, localFlagsRepositoryProvider, teamRepositoryProvider, notificationRepositoryProvider);
  }

  @Override
  public void injectMembers(StudioViewModel instance) {
    // The seven get() calls run one after another in this order. If the fourth (promotion) throws,
    // the work, user and image fields are already set, and the local flags, team and notification
    // fields are left untouched. Each call to injectMembers repeats all seven get() calls and
    // overwrites every field.
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectLocalFlagsRepository(instance, localFlagsRepositoryProvider.get());
    injectTeamRepository(instance, teamRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. A null instance
   * throws NullPointerException. A null repository is stored as is, because nothing here checks
   * it.
   */
  public static void injectWorkRepository(StudioViewModel instance, WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectUserRepository(StudioViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectImageRepository(StudioViewModel instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectPromotionRepository(StudioViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectLocalFlagsRepository(StudioViewModel instance,
      LocalFlagsRepository localFlagsRepository) {
    // Like the other setters, this overwrites any value the field already held.
    instance.localFlagsRepository = localFlagsRepository;
  }

  public static void injectTeamRepository(StudioViewModel instance,
      TeamRepository teamRepository) {
    instance.teamRepository = teamRepository;
  }

  public static void injectNotificationRepository(StudioViewModel instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
