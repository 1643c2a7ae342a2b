/*
 * Hosts the image selector flow in a nav host and turns each ViewModel phase into a step: the
 * focused image opens library detail, crop opens a uCrop-configured crop screen, then come crop
 * results and styles, and completion ends in an activity result. Launch options are read from
 * intent extras once and handed to setupImageSelector before any observer or listener is attached.
 * The positive and negative buttons belong to the activity, so every destination change rebinds
 * their click listeners. Button texts and the positive button's enabled state come from LiveData.
 * Callers start the activity through the companion's launch functions and read the output extras
 * on RESULT_OK.
 */
package com.selvovia.woa.presentation.selector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.crop.CropFragmentDirections
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel.Phase
import com.selvovia.woa.util.extensions.announceForAccessibility
import com.yalantis.ucrop.UCrop
import java.io.File
import org.threeten.bp.Instant

// requests
const val REQUEST_IMAGE_SELECTOR = 220

// output
const val RESULT_IMAGE_SELECTOR_ERROR = -REQUEST_IMAGE_SELECTOR
/**
 * initViewModel and onComplete use these same key strings as literals, so renaming a key here
 * means changing those literals as well.
 */
const val EXTRA_IMAGE_SELECTOR_TYPE = "extra_image_selector_type"
const val EXTRA_IMAGE_SELECTOR_SOURCE_URI = "extra_image_selector_source_uri"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_URI = "extra_image_selector_output_uri"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_ASPECT = "extra_image_selector_output_aspect"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_STYLE_ID = "extra_image_selector_output_style_id"

// show
const val EXTRA_IMAGE_SELECTOR_SHOW_CROP = "extra_image_selector_show_crop"
/**
 * These launch flags, together with the show-crop key, are read in initViewModel, and each one
 * defaults to false when absent.
 */
const val EXTRA_IMAGE_SELECTOR_FORCE_SQUARE = "extra_image_selector_force_square"
const val EXTRA_IMAGE_SELECTOR_SHOW_STYLE = "extra_image_selector_show_style"
const val EXTRA_IMAGE_SELECTOR_IS_PROFILE = "extra_image_selector_is_profile"

/**
 * Image Selection for WoA, with optional phases, from Library -> Device -> Crop UI -> Styles
 *
 * Launch with the given SelectorType
 * * outputs extra_image_selector_output_uri, extra_image_selector_output_style_id and extra_image_selector_output_aspect
 */
class ImageSelectorActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_image_selector

    /**
     * This is assigned in initViewModel, which onCreate calls before the observers and the
     * destination listener that read it.
     */
    private lateinit var viewModel: ImageSelectorViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup must run first, because the destination listener fires for the current destination
        // as soon as it is added and reaches the ViewModel through onNavLibrary and the other
        // handlers.
        initViewModel()
        observeViewModel()
        bindUIEvents()
    }

    private fun initViewModel() {
        // the selector type determines multiple aspects of the image selector
        val disposition = intent.getSerializableExtra("extra_image_selector_type") as?
                ImageSelectorViewModel.SelectorType
                ?: ImageSelectorViewModel.SelectorType.Device
        val showCrop = intent.getBooleanExtra("extra_image_selector_show_crop", false)
        val showStyle = intent.getBooleanExtra("extra_image_selector_show_style", false)
        val forceSquare = intent.getBooleanExtra("extra_image_selector_force_square", false)
        // This is null when the caller gave no source URI, and it is passed on to
        // setupImageSelector as it is.
        val sourceURI = intent.getParcelableExtra<Uri>("extra_image_selector_source_uri")
        val isProfilePhotoSelection = intent.getBooleanExtra("extra_image_selector_is_profile", false)
        // viewModels scopes this instance to the activity, and ImageLibraryFragment gets the same
        // instance through activityViewModels.
        viewModel = viewModels<ImageSelectorViewModel>().value
        viewModel.setupImageSelector(disposition, showCrop, showStyle, forceSquare, sourceURI, isProfilePhotoSelection)
    }

    /**
     * Buttons are positioned within the activity, so listen to the
     * NavHost's navigation events and adjust the button listeners per destination
     */
    private fun bindUIEvents() {
        // The !! throws if the layout has no navHostFragment.
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController()
            .addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.imageLibraryFragment -> onNavLibrary()
                    R.id.imageLibraryDetailFragment -> onNavLibraryDetail()
                    R.id.cropFragment -> onNavCrop()
                    R.id.imageSelectorStylesFragment -> onNavStyles()
                    else -> findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener {
                        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().popBackStack()
                    }
                }
            }
    }

    /**
     * override default nav behavior (from navhost) and just exit
     */
    fun onNavLibrary() {
        // Every arrival at the library notifies the ViewModel, and here the negative button ends
        // the whole selector instead of popping.
        viewModel.onLibraryDisplayed()
        findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener {
            cancel()
        }
    }

    /**
     * Detail view: positive button selects the image, negative button returns to the library
     */
    fun onNavLibraryDetail() {
        announceForAccessibility(R.string.announcement_photo_chosen)
        // Selecting only informs the ViewModel; any navigation follows from the phase it
        // publishes, through resolvePhase.
        findViewById<TextView>(R.id.tvPositiveButton).setOnClickListener { viewModel.onImageSelected() }
        findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener {
            supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().popBackStack()
        }
    }

    fun onNavCrop() {
        // When isDeviceImage is true the negative button ends the selector with RESULT_CANCELED;
        // otherwise it pops back to the previous destination.
        if (viewModel.isDeviceImage()) {
            findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener { cancel() }
        } else {
            findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener {
                supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().popBackStack()
            }
        }
        findViewById<TextView>(R.id.tvPositiveButton).setOnClickListener { viewModel.onCropInitiated() }
    }

    fun onNavStyles() {
        viewModel.onStyleDisplayed()
        findViewById<TextView>(R.id.tvPositiveButton).setOnClickListener { viewModel.onStyleSelected() }
        findViewById<FrameLayout>(R.id.lytNegativeButton).setOnClickListener {
            // This pops down to cropFragment but keeps it, since inclusive is false, so the
            // negative button on styles returns to crop and drops any screens pushed after it.
            supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().popBackStack(
                R.id.cropFragment,
                false
            )
        }
    }

    /**
     * Primary Global UI modifications are:
     * Button text values
     * EnabledState
     * State/Phase values
     */
    private fun observeViewModel() {
        // Each phase value triggers exactly one navigation or exit in resolvePhase, and these
        // observers follow the activity lifecycle.
        viewModel.phase.observe(this) { resolvePhase(it) }
        viewModel.getPositiveButtonText().observe(this) { findViewById<TextView>(R.id.tvPositiveButton).setText(it) }
        viewModel.getNegativeButtonText().observe(this) { findViewById<TextView>(R.id.tvNegativeButton).setText(it) }
        viewModel.getPositiveButtonEnabled().observe(this) { findViewById<TextView>(R.id.tvPositiveButton).isEnabled = it }
    }

    private fun resolvePhase(phase: Phase) {
        when (phase) {
            Phase.FOCUSED -> showFocusedImage()
            Phase.CROP -> showCropImage()
            Phase.CROP_RESULTS -> showCropResults()
            Phase.STYLE -> showSelectStyle()
            Phase.COMPLETE -> onComplete()
        }
    }

    /*************************************
     * UI Display
     ************************************/

    private fun showFocusedImage() {
        // If no image is focused, or its view is gone (a recreated activity, whose nav host already
        // shows the detail screen), the phase is ignored and nothing navigates.
        viewModel.focusedImage.value?.imageView?.let {
            // The view's transitionName is used both as the nav argument and as the shared-element
            // name, so the detail screen can pair it with the same view.
            val imageName = it.transitionName
            val action = ImageLibraryFragmentDirections
                .actionImageLibraryFragmentToImageLibraryDetailFragment(imageName)
            supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().navigate(
                action.actionId, action.arguments, null,
                FragmentNavigatorExtras(it to it.transitionName)
            )
        }
    }

    private fun showCropImage() {
        // Nothing navigates when no selected image URI is set.
        viewModel.getSelectedImageUri().value?.let {
            val options: UCrop.Options = UCrop.Options()
            options.setShowCropGrid(false)
            // Each crop writes to a new cache file named after the current epoch milliseconds. The
            // output is capped at 512 by 512 pixels, and the crop grid is hidden.
            val uCrop = UCrop.of(it, Uri.fromFile(File(cacheDir, "crop-${Instant.now().toEpochMilli()}.jpg")))
                .withOptions(options)
                .withMaxResultSize(512, 512)

            // Only uCrop's options bundle is passed on, together with the force-square flag from
            // the ViewModel, as arguments to the crop destination.
            uCrop.optionsBundle.let { bundle ->
                supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().navigate(
                    CropFragmentDirections.actionGlobalToCropFragment(bundle, viewModel.shouldForceSquare())
                )
            }
        }
    }

    private fun showCropResults() {
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().navigate(
            CropFragmentDirections.actionCropFragmentToImageSelectorCropResultsFragment()
        )
    }

    private fun showSelectStyle() {
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().navigate(
            ImageSelectorStylesFragmentDirections.actionGlobalToStylesFragment()
        )
    }

    private fun onComplete() {
        // The style id and aspect may be null, and they are put as extras either way.
        val outputUri = viewModel.finalImageUri()
        val selectedStyle = viewModel.focusedStyle.value?.id
        val selectedAspect = viewModel.getFocusedAspect().value

        outputUri?.let {
            val result = Intent()
                .putExtra("extra_image_selector_output_uri", it)
                .putExtra("extra_image_selector_output_style_id", selectedStyle)
                .putExtra("extra_image_selector_output_aspect", selectedAspect)
            setResult(Activity.RESULT_OK, result)
        } ?: run {
            // Without a final URI the result code is -220, equal to RESULT_IMAGE_SELECTOR_ERROR,
            // and no data intent is attached; in both branches the announcement still plays and
            // the activity finishes.
            setResult(-220)
        }
        announceForAccessibility(R.string.announcement_woa_image_selected)
        finish()
    }

    /*************************************
     * System Navigations
     ************************************/

    private fun cancel() {
        // The caller receives RESULT_CANCELED with no data intent.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {

        /**
         * Launch the Image Selector within a fragment
         */
        fun launch(
            context: Context,
            fragment: Fragment,
            type: ImageSelectorViewModel.SelectorType,
            sourceUri: Uri? = null,
            showCrop: Boolean,
            showStyle: Boolean,
            forceSquare: Boolean = false,
            isProfilePhotoSelection: Boolean = false
        ) {
            // Request code 220 equals REQUEST_IMAGE_SELECTOR, so the caller should match results
            // against that constant in onActivityResult.
            fragment.startActivityForResult(
                getIntent(context, type, sourceUri, showCrop, showStyle, forceSquare, isProfilePhotoSelection),
                220
            )
        }

        /**
         * Launch the Image Selector within an activity
         */
        fun launch(
            context: Context,
            activity: Activity,
            type: ImageSelectorViewModel.SelectorType,
            sourceUri: Uri? = null,
            showCrop: Boolean,
            showStyle: Boolean,
            forceSquare: Boolean = false,
            isProfilePhotoSelection: Boolean = false
        ) {
            // This is the same intent and request code as the fragment variant, but the result
            // goes to the activity's onActivityResult.
            activity.startActivityForResult(
                getIntent(context, type, sourceUri, showCrop, showStyle, forceSquare, isProfilePhotoSelection),
                220
            )
        }

        private fun getIntent(
            context: Context,
            type: ImageSelectorViewModel.SelectorType,
            sourceUri: Uri? = null,
            showCrop: Boolean,
            showStyle: Boolean,
            forceSquare: Boolean = false,
            isProfilePhotoSelection: Boolean = false
        ) = Intent(context, ImageSelectorActivity::class.java).apply {
            // The keys match the literals initViewModel reads, and a null sourceUri is stored as a
            // null extra, so the read there also returns null.
            this.putExtras(
                bundleOf(
                    "extra_image_selector_type" to type,
                    "extra_image_selector_source_uri" to sourceUri,
                    "extra_image_selector_show_crop" to showCrop,
                    "extra_image_selector_show_style" to showStyle,
                    "extra_image_selector_force_square" to forceSquare,
                    "extra_image_selector_is_profile" to isProfilePhotoSelection
                )
            )
        }
    }
}
