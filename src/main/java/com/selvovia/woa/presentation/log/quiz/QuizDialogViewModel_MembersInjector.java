/*
 * Fills five repository fields of a QuizDialogViewModel with values from Dagger Providers after
 * the view model exists. The constructor, or the equivalent static create, keeps one provider per
 * field. injectMembers then reads each provider once and hands the value to the matching static
 * inject method, which assigns the field directly. The static methods also let a caller set one
 * field from a value it already holds, without any provider.
 */
package com.selvovia.woa.presentation.log.quiz;

import com.selvovia.woa.data.activities.ActivityRepository;
import com.selvovia.woa.data.entries.EntriesRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;
import com.selvovia.woa.data.work.WorkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizDialogViewModel_MembersInjector implements MembersInjector<QuizDialogViewModel> {
  /**
   * The field is named activitiesRepository while its type is ActivityRepository; the view model
   * field it feeds carries the same plural name.
   */
  private final Provider<ActivityRepository> activitiesRepositoryProvider;

  private final Provider<WorkRepository> workRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<EntriesRepository> entriesRepositoryProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs; a
   * null provider is only noticed there, as a NullPointerException on get.
   */
  public QuizDialogViewModel_MembersInjector(
      Provider<ActivityRepository> activitiesRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<EntriesRepository> entriesRepositoryProvider) {
    this.activitiesRepositoryProvider = activitiesRepositoryProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.entriesRepositoryProvider = entriesRepositoryProvider;
  }

  public static MembersInjector<QuizDialogViewModel> create(
      Provider<ActivityRepository> activitiesRepositoryProvider,
      Provider<WorkRepository> workRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<EntriesRepository> entriesRepositoryProvider) {
    return new QuizDialogViewModel_MembersInjector(
        activitiesRepositoryProvider,
        workRepositoryProvider,
        userRepositoryProvider,
        promotionRepositoryProvider,
        entriesRepositoryProvider);
  }

  @Override
  public void injectMembers(QuizDialogViewModel instance) {
    // Fields are set in this fixed order; if a get call throws, the fields before it are already
    // assigned and the ones after it keep their previous values.
    injectActivitiesRepository(instance, activitiesRepositoryProvider.get());
    injectWorkRepository(instance, workRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectEntriesRepository(instance, entriesRepositoryProvider.get());
  }

  /**
   * Writes the value directly to the view model's field, so that field must be visible from this
   * package; a null argument is stored as null with no check.
   */
  public static void injectActivitiesRepository(QuizDialogViewModel instance,
      ActivityRepository activitiesRepository) {
    instance.activitiesRepository = activitiesRepository;
  }

  public static void injectWorkRepository(QuizDialogViewModel instance,
      WorkRepository workRepository) {
    instance.workRepository = workRepository;
  }

  public static void injectUserRepository(QuizDialogViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(QuizDialogViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectEntriesRepository(QuizDialogViewModel instance,
      EntriesRepository entriesRepository) {
    instance.entriesRepository = entriesRepository;
  }
}
