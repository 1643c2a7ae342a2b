/*
 * Runs an image picker in which the UI observes LiveData and reports each user step back through
 * callbacks. Setup stores the options once, loads the cached promotion and, by selector type,
 * loads either work images with categories and styles, profile images alone, or styles for an
 * image from the device. UI callbacks then move the phase from LIBRARY through FOCUSED, CROP,
 * CROP_RESULTS and STYLE to COMPLETE, and the crop or style steps are skipped when their flags are
 * off. setupImageSelector must run before the loading starts or isDeviceImage is called, because
 * the selector type is lateinit.
 */
package com.selvovia.woa.presentation.selector

import android.app.Application
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.file.ImageRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.selector.ArtStyle
import com.selvovia.woa.data.selector.ImageSelectorRepository
import com.selvovia.woa.data.selector.LibraryCategory
import com.selvovia.woa.data.selector.LibraryImage
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class ImageSelectorViewModel(
  application: Application
) : BaseViewModel(application) {

  enum class SelectorType {
    Device, WorkLibrary, ProfileLibrary
  }

  enum class State {
    LOADING, IDLE, ERROR
  }

  enum class Phase {
    LIBRARY, FOCUSED, CROP, CROP_RESULTS, STYLE, COMPLETE
  }

  /**
   * These are filled by inject(), which the init block calls first, so they are set before any
   * loading runs.
   */
  @Inject lateinit var promotionRepository: PromotionRepository
  @Inject lateinit var imageSelectorRepository: ImageSelectorRepository
  @Inject lateinit var imageRepository: ImageRepository

  // initial values
  private var hasBeenSetup = false
  /**
   * This stays unset until setupImageSelector runs, so onPromotionLoaded and isDeviceImage throw
   * UninitializedPropertyAccessException if they run before setup.
   */
  private lateinit var selectorType: SelectorType
  private var showCrop = false
  private var showStyle = false
  private var forceSquare = false
  private var isProfilePhotoSelection = false
  private var sourceUri: Uri? = null

  // loaded data
  private var images: List<LibraryImage> = listOf()
  private var categories: List<LibraryCategory> = listOf()
  private var styles: List<ArtStyle> = listOf()

  /**
   * The state starts as LOADING and becomes IDLE once data arrives or a screen reports it is
   * displayed. It becomes ERROR when any load fails.
   */
  private val stateData: MutableLiveData<State> = MutableLiveData()
  val state: LiveData<State>
    get() = stateData

  private val phaseData: MutableLiveData<Phase> = MutableLiveData()
  val phase: LiveData<Phase>
    get() = phaseData

  private val categoriesData: MutableLiveData<List<LibraryCategory>> = MutableLiveData()
  fun getCategories(): LiveData<List<LibraryCategory>> = categoriesData

  private val imagesData: MutableLiveData<List<LibraryImage>> = MutableLiveData()
  fun getImages(): LiveData<List<LibraryImage>> = imagesData

  private val stylesData: MutableLiveData<List<ArtStyle>> = MutableLiveData()
  fun getStyles(): LiveData<List<ArtStyle>> = stylesData

  private val selectedCategory: MutableLiveData<String> = MutableLiveData()
  fun getSelectedCategory(): LiveData<String> = selectedCategory

  private val focusedImageData: MutableLiveData<ImageFocusPayload> = MutableLiveData()
  val focusedImage: LiveData<ImageFocusPayload>
    get() = focusedImageData

  // Crop
  private val selectedImageUri: MutableLiveData<Uri> = MutableLiveData()
  fun getSelectedImageUri(): LiveData<Uri> = selectedImageUri

  private val focusedAspect: MutableLiveData<Work.Aspect> = MutableLiveData()
  fun getFocusedAspect(): LiveData<Work.Aspect> = focusedAspect

  private val startCropEvents: MutableLiveData<LiveEvent<Unit>> = MutableLiveData()
  fun getStartCropEvents(): LiveData<LiveEvent<Unit>> = startCropEvents

  private val croppedImageUri: MutableLiveData<Uri> = MutableLiveData()
  fun getCroppedImageUri(): LiveData<Uri> = croppedImageUri

  // Style
  private val focusedStyleData: MutableLiveData<ArtStyle> = MutableLiveData()
  val focusedStyle: LiveData<ArtStyle>
    get() = focusedStyleData

  private val positiveButtonText: MutableLiveData<Int> = MutableLiveData()
  fun getPositiveButtonText(): LiveData<Int> = positiveButtonText

  private val negativeButtonText: MutableLiveData<Int> = MutableLiveData()
  fun getNegativeButtonText(): LiveData<Int> = negativeButtonText

  private val positiveButtonEnabled: MutableLiveData<Boolean> = MutableLiveData()
  fun getPositiveButtonEnabled(): LiveData<Boolean> = positiveButtonEnabled

  override fun inject() {
    WoaApplication.appComponent.inject(this)
  }

  init {
    inject()
    stateData.value = State.LOADING
    phaseData.value = Phase.LIBRARY
    // "default" is the category key selected before the user picks a category.
    selectedCategory.value = "default"
    focusedImageData.value = null
  }

  data class ImageFocusPayload(val libraryImage: LibraryImage, val imageView: View?)

  private data class LibraryData(val images: List<LibraryImage>, val categories: List<LibraryCategory> = listOf(), val styles: List<ArtStyle> = listOf())

  fun setupImageSelector(
    selectorType: SelectorType,
    showCrop: Boolean,
    showStyle: Boolean,
    forceSquare: Boolean,
    sourceUri: Uri?,
    isProfilePhotoSelection: Boolean
  ) {
    /**
     * A second call is ignored, so the options are stored and loading starts only once per
     * instance.
     */
    if (hasBeenSetup) {
      return
    }

    this.selectorType = selectorType
    this.showCrop = showCrop
    this.showStyle = showStyle
    this.forceSquare = forceSquare
    this.sourceUri = sourceUri
    this.isProfilePhotoSelection = isProfilePhotoSelection
    hasBeenSetup = true

    loadPromotion()
  }

  private fun loadPromotion() {
    // Cached mode is used. A failure skips all library loading and sets the ERROR state.
    promotionRepository.loadPromotion(Repository.Mode.CACHE)
      .subscribe(::onPromotionLoaded, ::onLoadError)
      .addTo(disposables)
  }

  private fun onPromotionLoaded(promotion: Promotion) {
    when (selectorType) {
      SelectorType.WorkLibrary -> loadWorkLibraryData(promotion.id)
      SelectorType.ProfileLibrary -> loadProfileLibraryData()
      // The device path needs the URI passed to setup. A null URI throws here instead of loading
      // anything.
      SelectorType.Device -> loadDataForDeviceImage(sourceUri ?: throw IllegalArgumentException("must pass a sourceUri when using SelectorType.Device"))
    }
  }

  private fun loadWorkLibraryData(promotionId: Long) {
    val imagesStream = imageSelectorRepository.loadWorkImages(promotionId)
    val categoriesStream = imageSelectorRepository.loadCategories(promotionId)
    // an empty style list is treated as a load error
    val stylesStream: Single<List<ArtStyle>> = imageSelectorRepository.loadStyles().map { it.ifEmpty { throw IllegalStateException("no styles") } }

    // zip emits only after all three sources succeed. A failure in any source, including an empty
    // style list, goes to onLoadError.
    Singles.zip(imagesStream, categoriesStream, stylesStream) { images, categories, styles -> LibraryData(images, categories, styles) }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(::onLibraryDataLoaded, ::onLoadError)
      .addTo(disposables)
  }

  private fun loadProfileLibraryData() {
    // The profile library has no categories or styles, so LibraryData falls back to empty lists.
    imageSelectorRepository.loadProfileImages()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ imageList ->
        onLibraryDataLoaded(LibraryData(imageList))
      }, ::onLoadError)
      .addTo(disposables)
  }

  private fun onLibraryDataLoaded(data: LibraryData) {
    images = data.images
    styles = data.styles

    // "All" is put first only when real categories exist. For example, [Animals, Cities] becomes
    // [All, Animals, Cities], while an empty list stays empty.
    val categoriesWithAll = data.categories.toMutableList()
    if (categoriesWithAll.isNotEmpty()) {
      categoriesWithAll.add(0, LibraryCategory.defaultCategory(context.getString(R.string.library_category_all)))
    }

    categories = categoriesWithAll
    categoriesData.value = categories
    imagesData.value = images

    // With styles on, onStylesLoaded focuses the first style and sets IDLE. Without styles, IDLE
    // is set here.
    if (showStyle) {
      onStylesLoaded(data.styles)
    }
    else{
      stateData.value = State.IDLE
    }
  }

  private fun loadDataForDeviceImage(sourceUri: Uri) {
    // As in the work path, an empty style list is rejected so that onStylesLoaded can take the
    // first style.
    imageSelectorRepository.loadStyles().map { it.ifEmpty { throw IllegalStateException("no styles") } }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ artStyles -> 
        onStylesLoaded(artStyles)
        // Styles are published before the image is used, so they are ready if the flow reaches the
        // style step.
        useDeviceImage(sourceUri)
      }, ::onLoadError)
      .addTo(disposables)
  }

  private fun onStylesLoaded(styles: List<ArtStyle>) {
    this.styles = styles
    stylesData.value = this.styles
    // The first style is preselected, so onStyleSelected can complete even if the user never
    // focuses a style.
    focusedStyleData.value = styles.first()
    stateData.value = State.IDLE
  }

  private fun onLoadError(e: Throwable) {
    e.printStackTrace()
    stateData.value = State.ERROR
  }

  private fun useDeviceImage(uri: Uri) {
    // With cropping on, only the source is set and CROP follows. Without cropping, the same URI
    // serves as both selected and cropped, and the flow completes at once.
    if (showCrop) {
      selectedImageUri.value = uri
      phaseData.value = Phase.CROP
    }
    else {
      selectedImageUri.value = uri
      croppedImageUri.value = uri
      phaseData.value = Phase.COMPLETE
    }
  }

  fun onLibraryDisplayed() {
    // The select button stays disabled in the library until an image is focused and
    // onFocusImageDisplayed enables it.
    positiveButtonText.value = if (isProfilePhotoSelection) R.string.library_save_selection else R.string.library_select_photo
    negativeButtonText.value = R.string.back
    positiveButtonEnabled.value = false
  }

  fun onCategorySelected(categoryKey: String) {
    selectedCategory.value = categoryKey

    // A key that matches no category still updates selectedCategory but leaves the image list
    // unchanged. A category with id 0 shows every image. Otherwise, for key "cities", only images
    // whose category is "cities" remain.
    categories.firstOrNull { it.key == categoryKey }
      ?.let { selectedCategory ->
        when (selectedCategory.id) {
          0 -> imagesData.value = images
          else -> imagesData.value = images.filter { it.category == selectedCategory.key }
        }
      }
  }

  fun onImageFocused(payload: ImageFocusPayload) {
    focusedImageData.value = payload
    // LOADING lasts until the focused-image screen calls onFocusImageDisplayed.
    stateData.value = State.LOADING
    phaseData.value = Phase.FOCUSED
    // The view is needed only by the move to the detail screen above, so it is not kept past
    // its activity.
    focusedImageData.value = payload.copy(imageView = null)
  }

  fun onFocusImageDisplayed() {
    stateData.value = State.IDLE
    positiveButtonText.value = if (isProfilePhotoSelection) R.string.library_save_selection else R.string.library_select_photo
    negativeButtonText.value = R.string.back
    positiveButtonEnabled.value = true
  }

  fun onImageSelected() {
    stateData.value = State.LOADING
    // If the focused image, its image or its URL is null, no save starts.
    focusedImageData.value?.libraryImage?.image?.url?.let {
      // The callback receives the saved local URI, which becomes the source for cropping or the
      // final result.
      imageSelectorRepository.saveImageToUri(it) { uri ->
        selectedImageUri.value = uri
        if (showCrop) {
          phaseData.value = Phase.CROP
        }
        else {
          phaseData.value = Phase.COMPLETE
        }
      }
    }
  }

  fun onSelectedImageDisplayed() {
    stateData.value = State.IDLE
    // This reflects the next action: when picking a profile photo the button saves, and otherwise
    // it starts the crop.
    positiveButtonText.value = if (isProfilePhotoSelection) R.string.library_save_selection else R.string.selector_crop_button
    negativeButtonText.value = R.string.back
    positiveButtonEnabled.value = true
  }

  fun onAspectFocused(aspect: Work.Aspect) {
    focusedAspect.value = aspect
  }

  fun onCropInitiated() {
    // Each crop request is wrapped in a new LiveEvent, so observers are notified of every request.
    startCropEvents.value = LiveEvent(Unit)
  }

  fun onImageCropped(uri: Uri) {
    croppedImageUri.value = uri
    // With styles on, the crop result is shown first and the done button is disabled until
    // onStyleDisplayed enables it.
    if (showStyle) {
      positiveButtonEnabled.value = false
      phaseData.value = Phase.CROP_RESULTS
    }
    else {
      phaseData.value = Phase.COMPLETE
    }
  }

  fun onCropResultsDismissed() {
    // This is the only place that moves the flow to the STYLE phase.
    phaseData.value = Phase.STYLE
  }

  fun onStyleDisplayed() {
    positiveButtonText.value = R.string.done
    negativeButtonText.value = R.string.back
    positiveButtonEnabled.value = true
  }

  fun onStyleFocused(style: ArtStyle) {
    focusedStyleData.value = style
  }

  fun onStyleSelected() {
    // Completion needs a focused style. When none is set, the phase stays as it was.
    focusedStyleData.value?.let {
      phaseData.value = Phase.COMPLETE
    }
  }

  fun onCropError(e: Throwable? = null) {
    // Only a non-null error is logged. The phase and state are left unchanged.
    e?.let { log(it) }
  }

  fun shouldForceSquare(): Boolean = forceSquare

  fun isDeviceImage(): Boolean = selectorType == SelectorType.Device

  /**
   * The chosen field follows the crop flag. For a device image without crop, both fields hold the
   * same URI.
   */
  fun finalImageUri(): Uri? = if (showCrop) croppedImageUri.value else selectedImageUri.value
}
