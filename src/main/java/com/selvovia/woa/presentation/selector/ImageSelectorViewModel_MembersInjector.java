/*
 * Wires the promotionRepository, imageSelectorRepository and imageRepository fields of an existing
 * ImageSelectorViewModel. Three providers are captured when the injector is built. Each
 * injectMembers call takes one value from each provider, in that order, and assigns it through a
 * static setter for that field. The setters are public, so a single field can also be set without
 * going through the providers.
 */
package com.selvovia.woa.presentation.selector;

import com.selvovia.woa.data.file.ImageRepository;
import com.selvovia.woa.data.promotion.PromotionRepository;
import com.selvovia.woa.data.selector.ImageSelectorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageSelectorViewModel_MembersInjector implements MembersInjector<ImageSelectorViewModel> {
  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<ImageSelectorRepository> imageSelectorRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  /**
   * The order is promotion, selector, image. ImageSelectorRepository and ImageRepository have
   * distinct types, so swapping their providers is a compile error, not a silent mix-up.
   */
  public ImageSelectorViewModel_MembersInjector(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageSelectorRepository> imageSelectorRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.imageSelectorRepositoryProvider = imageSelectorRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  public static MembersInjector<ImageSelectorViewModel> create(
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<ImageSelectorRepository> imageSelectorRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    // Builds the same object as the constructor, with arguments in the same order, and returns it
    // as the MembersInjector interface.
    return new ImageSelectorViewModel_MembersInjector(promotionRepositoryProvider, imageSelectorRepositoryProvider, imageRepositoryProvider);
  }

  @Override
  public void injectMembers(ImageSelectorViewModel instance) {
    // Order matters only on failure. If the image selector or image provider throws, the fields
    // before it are already set and the later ones keep their previous values.
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectImageSelectorRepository(instance, imageSelectorRepositoryProvider.get());
    injectImageRepository(instance, imageRepositoryProvider.get());
  }

  public static void injectPromotionRepository(ImageSelectorViewModel instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectImageSelectorRepository(ImageSelectorViewModel instance,
      ImageSelectorRepository imageSelectorRepository) {
    // A direct field write with no null check.
    instance.imageSelectorRepository = imageSelectorRepository;
  }

  public static void injectImageRepository(ImageSelectorViewModel instance,
      ImageRepository imageRepository) {
    // A direct field write with no null check. Calling it alone changes only imageRepository.
    instance.imageRepository = imageRepository;
  }
}
