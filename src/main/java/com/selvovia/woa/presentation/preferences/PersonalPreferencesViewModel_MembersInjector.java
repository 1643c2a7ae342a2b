/*
 * Fills three repository fields, user, promotion and image, on an existing
 * PersonalPreferencesViewModel. The constructor or create stores one provider per field.
 * injectMembers calls get on each provider in that order and hands every value to a static setter
 * that assigns the field directly. Because the setters write the fields themselves, those fields
 * can't be private, and this class must share the view model's package.
 */
package com.selvovia.woa.presentation.preferences;

import com.selvovia.woa.data.file.ImageRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.user.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalPreferencesViewModel_MembersInjector implements MembersInjector<PersonalPreferencesViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  /**
   * Providers are stored without checks, so a null one throws NullPointerException only when
   * injectMembers reaches it.
   */
  public PersonalPreferencesViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  public static MembersInjector<PersonalPreferencesViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new PersonalPreferencesViewModel_MembersInjector(userRepositoryProvider, promotionRepositoryProvider, imageRepositoryProvider);
  }

  /**
   * With three providers, a failure in imageRepositoryProvider.get still leaves the user and
   * promotion fields already set.
   */
  @Override
  public void injectMembers(PersonalPreferencesViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
  }

  public static void injectUserRepository(PersonalPreferencesViewModel instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPromotionRepository(PersonalPreferencesViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  /**
   * Can be called alone to swap just the image repository, leaving the other two fields as they
   * were.
   */
  public static void injectImageRepository(PersonalPreferencesViewModel instance,
      ImageRepository imageRepository) {
    instance.imageRepository = imageRepository;
  }
}
