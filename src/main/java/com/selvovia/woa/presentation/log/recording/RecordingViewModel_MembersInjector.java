/*
 * Injects six repository fields into a RecordingViewModel from Dagger Providers once the view
 * model has been built. The six providers are kept in final fields at construction. injectMembers
 * reads each of them one time, in the order entries, activity, promotion, user, work, content, and
 * writes each result through its own static inject method. Each static method is a plain field
 * assignment that can be used on its own to set a single dependency.
 */
package com.selvovia.woa.presentation.log.recording;

import com.selvovia.woa.data.activities.ActivityRepository;
import com.selvovia.woa.data.entries.EntriesRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.resources.ContentRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordingViewModel_MembersInjector implements MembersInjector<RecordingViewModel> {
  private final Provider<EntriesRepository> entriesRepositoryProvider;

  private final Provider<ActivityRepository> activityRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * All six providers have distinct Provider types, so swapping two arguments would not compile;
   * callers must still pass them in this sequence.
   */
  public RecordingViewModel_MembersInjector(
      Provider<EntriesRepository> entriesRepositoryProvider,
      Provider<ActivityRepository> activityRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.entriesRepositoryProvider = entriesRepositoryProvider;
    this.activityRepositoryProvider = activityRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  /**
   * Static factory that gives the same result as calling the constructor, with the result typed as
   * the MembersInjector interface.
   */
  public static MembersInjector<RecordingViewModel> create(
      Provider<EntriesRepository> entriesRepositoryProvider,
      Provider<ActivityRepository> activityRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new RecordingViewModel_MembersInjector(
        entriesRepositoryProvider,
        activityRepositoryProvider,
        promotionRepositoryProvider,
        userRepositoryProvider,
        workRepositoryProvider,
        contentRepositoryProvider);
  }

  @Override
  public void injectMembers(RecordingViewModel instance) {
    // Each get runs on every injectMembers call, so injecting two view models asks every provider
    // twice; if one get throws, the fields set above it stay set.
    injectEntriesRepository(instance, entriesRepositoryProvider.get());
    injectActivityRepository(instance, activityRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
  }

  /**
   * Assigns directly to the view model's entriesRepository field, which therefore must be
   * accessible from this package; null is stored as is.
   */
  public static void injectEntriesRepository(RecordingViewModel instance,
      EntriesRepository entriesRepository) {
    instance.entriesRepository = entriesRepository;
  }

  public static void injectActivityRepository(RecordingViewModel instance,
      ActivityRepository activityRepository) {
    instance.activityRepository = activityRepository;
  }

  public static void injectPromotionRepository(RecordingViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectUserRepository(RecordingViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectWorkRepository(RecordingViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  /**
   * This is the last dependency set by injectMembers, so it is only in place once every earlier
   * provider's get has returned.
   */
  public static void injectContentRepository(RecordingViewModel instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }
}
