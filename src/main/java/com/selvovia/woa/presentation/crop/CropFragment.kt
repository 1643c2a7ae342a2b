/*
 * Hosts a uCrop crop view in a fragment that shares an activity-scoped ImageSelectorViewModel,
 * sets it up from the options bundle in its navigation args, and reports load, aspect and crop
 * results back to that view model. onCreate postpones the enter transition. onViewCreated then
 * wires the views, builds the ratio buttons, applies the options, starts the image load and lays a
 * clickable blocking view over the layout. The image listener resumes the transition; on success
 * it also unblocks touches, hides the progress bar and selects the first ratio button. Cropping
 * starts only when the view model emits a start-crop event, and its result or error goes back to
 * the view model.
 */
package com.selvovia.woa.presentation.crop

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.transition.AutoTransition
import androidx.transition.Transition
import com.selvovia.woa.R
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.EventObserver
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView

class CropFragment : BaseFragment<ImageSelectorViewModel>() {

    companion object {
        /**
         * Duration in milliseconds given to the AutoTransition built in setupViews.
         */
        private val CONTROLS_ANIMATION_DURATION = 50L
        /**
         * Fallbacks used by processOptions when the bundle has no format name or no quality;
         * Bitmap.compress takes quality on a 0 to 100 scale.
         */
        val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
        val DEFAULT_COMPRESS_QUALITY = 90
    }

    override val viewModelClass = ImageSelectorViewModel::class.java
    override val layoutId = R.layout.fragment_crop

    /**
     * Lazy, so arguments are first read in onViewCreated; null arguments are replaced by an empty
     * bundle before parsing.
     */
    private val navArgs: CropFragmentArgs by lazy {
        CropFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    /**
     * Both lateinit views are assigned in initiateRootViews; reading either before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mGestureCropImageView: GestureCropImageView
    private lateinit var mOverlayView: OverlayView
    /**
     * Filled in setupAspectRatioWidget in list order, so index 0 is landscape, or square when
     * forceSquare is set.
     */
    private val mCropRatioViews: MutableList<CropRatioView> = ArrayList()

    /**
     * Stays null until addBlockingView; while clickable, it swallows touches meant for the views
     * beneath it.
     */
    private var mBlockingView: View? = null

    private var mControlsTransition: Transition? = null

    /**
     * Both values are overwritten from the bundle in processOptions before any crop can run.
     */
    private var mCompressFormat = DEFAULT_COMPRESS_FORMAT

    private var mCompressQuality = DEFAULT_COMPRESS_QUALITY

    /**
     * Registered on the crop image view in initiateRootViews, so it reports the load started by
     * setImageData.
     */
    private val mImageListener: TransformImageView.TransformImageListener =
        object : TransformImageView.TransformImageListener {
            override fun onLoadComplete() {
                // Success and failure both resume the postponed transition, so the screen is never
                // left waiting on the image.
                startPostponedEnterTransition()
                viewModel.onSelectedImageDisplayed()
                mBlockingView?.isClickable = false
                requireView().findViewById<ProgressBar>(R.id.progressCrop).visibility = View.INVISIBLE
                // Selecting the first ratio here replaces any target ratio that processOptions set
                // from the bundle.
                updateAspectRatio(mCropRatioViews[0])
            }

            override fun onLoadFailure(e: Exception) {
                startPostponedEnterTransition()
                viewModel.onSelectedImageDisplayed()
                viewModel.onCropError(e)
            }

            override fun onRotate(currentAngle: Float) {}

            override fun onScale(currentScale: Float) {}
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held until the image listener reports a load result.
        postponeEnterTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: processOptions writes to the views that setupViews looks up, and the
        // blocking view is added last so it sits on top and gets touches first.
        setupViews(view, navArgs.options, navArgs.forceSquare)
        setImageData(navArgs.options)
        addBlockingView()
    }
    /**
     * Scoped to the activity rather than the fragment, so the same instance is shared with other
     * screens of that activity; args are ignored.
     */
    override fun initViewModel(args: Bundle?): ImageSelectorViewModel {
        return ViewModelProviders.of(requireActivity()).get(viewModelClass)
    }

    override fun bindUIEvents() {

    }

    override fun observeViewModel() {
        // Bound to the view lifecycle, so events stop arriving once the view is destroyed.
        viewModel.getStartCropEvents().observe(viewLifecycleOwner, EventObserver {
            cropAndSaveImage()
        })
    }

    /**
     * Reads the uCrop input and output URIs. Options are applied before the load, so limits such
     * as max bitmap size take effect for it. A missing URI, or an exception from setImageUri, is
     * sent to onCropError instead of being thrown.
     */
    private fun setImageData(intent: Bundle) {
        val inputUri: Uri? = intent.getParcelable("com.yalantis.ucrop.InputUri")
        val outputUri: Uri? = intent.getParcelable("com.yalantis.ucrop.OutputUri")
        processOptions(intent)
        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView!!.setImageUri(inputUri, outputUri)
            } catch (e: Exception) {
                viewModel.onCropError(e)
            }
        } else {
            viewModel.onCropError(IllegalArgumentException(getString(R.string.ucrop_error_input_data_is_absent)))
        }
    }

    private fun processOptions(intent: Bundle) {
        // A null or blank name means JPEG; any other name goes through valueOf, which throws
        // IllegalArgumentException for an unknown constant, and nothing here catches it.
        val compressFormatName: String? = intent.getString("com.yalantis.ucrop.CompressionFormatName")
        mCompressFormat = if (compressFormatName.isNullOrBlank()) {
            DEFAULT_COMPRESS_FORMAT
        } else {
            Bitmap.CompressFormat.valueOf(compressFormatName)
        }
        mCompressQuality = intent.getInt("com.yalantis.ucrop.CompressionQuality", DEFAULT_COMPRESS_QUALITY)

        val maxBitmapSize = intent.getInt("com.yalantis.ucrop.MaxBitmapSize", 0)
        mGestureCropImageView.setMaxBitmapSize(maxBitmapSize)

        // Unless the bundle overrides them, the max scale multiplier is 10 and the wrap animation
        // lasts 250 ms.
        val maxScaleMultiplier: Float = intent.getFloat("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F)
        mGestureCropImageView.setMaxScaleMultiplier(maxScaleMultiplier)

        val imageToCropBoundsAnimDuration = intent.getInt("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 250)
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(imageToCropBoundsAnimDuration.toLong())

        // Overlay styling falls back to the uCrop colors and dimensions in the app resources
        // whenever a key is absent.
        mOverlayView.isFreestyleCropEnabled = intent.getBoolean("com.yalantis.ucrop.FreeStyleCrop", false)
        mOverlayView.setDimmedColor(
            intent.getInt(
                "com.yalantis.ucrop.DimmedLayerColor",
                resources.getColor(R.color.ucrop_color_default_dimmed)
            )
        )
        mOverlayView.setCircleDimmedLayer(intent.getBoolean("com.yalantis.ucrop.CircleDimmedLayer", false))
        mOverlayView.setShowCropFrame(intent.getBoolean("com.yalantis.ucrop.ShowCropFrame", true))
        mOverlayView.setCropFrameColor(
            intent.getInt(
                "com.yalantis.ucrop.CropFrameColor",
                resources.getColor(R.color.ucrop_color_default_crop_frame)
            )
        )
        mOverlayView.setCropFrameStrokeWidth(
            intent.getInt(
                "com.yalantis.ucrop.CropFrameStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)
            )
        )
        mOverlayView.setShowCropGrid(intent.getBoolean("com.yalantis.ucrop.ShowCropGrid", true))
        mOverlayView.setCropGridRowCount(intent.getInt("com.yalantis.ucrop.CropGridRowCount", 2))
        mOverlayView.setCropGridColumnCount(intent.getInt("com.yalantis.ucrop.CropGridColumnCount", 2))
        mOverlayView.setCropGridColor(
            intent.getInt(
                "com.yalantis.ucrop.CropGridColor",
                resources.getColor(R.color.ucrop_color_default_crop_grid)
            )
        )
        mOverlayView.setCropGridStrokeWidth(
            intent.getInt(
                "com.yalantis.ucrop.CropGridStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)
            )
        )

        // Aspect ratio options
        val aspectRatioX = intent.getFloat("com.yalantis.ucrop.AspectRatioX", 0F)
        // An explicit ratio wins only when both sides are positive, e.g. 16 and 9 give 1.777….
        // Otherwise the list entry at the default index is used if that index is below the list
        // size. Failing both, the target is 0F.
        val aspectRatioY = intent.getFloat("com.yalantis.ucrop.AspectRatioY", 0F)
        val aspectRationSelectedByDefault = intent.getInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0)
        @Suppress("UNCHECKED_CAST")
        val aspectRatioList: ArrayList<AspectRatio>? =
            intent.getParcelableArrayList<AspectRatio>("com.yalantis.ucrop.AspectRatioOptions")
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY)
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size) {
            mGestureCropImageView.setTargetAspectRatio(
                aspectRatioList[aspectRationSelectedByDefault].aspectRatioX /
                        aspectRatioList[aspectRationSelectedByDefault].aspectRatioY
            )
        } else {
            mGestureCropImageView.setTargetAspectRatio(0F)
        }

        // Result bitmap max size options
        val maxSizeX = intent.getInt("com.yalantis.ucrop.MaxSizeX", 0)
        // Result size limits are set only when both values are positive; otherwise the image view
        // keeps its own limits.
        val maxSizeY = intent.getInt("com.yalantis.ucrop.MaxSizeY", 0)
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX)
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY)
        }
    }

    /**
     * Scaling is enabled and rotation disabled, so the onRotate callback of the listener does
     * nothing useful here.
     */
    private fun setupViews(view: View?, intent: Bundle?, forceSquare: Boolean) {
        initiateRootViews(view!!)
        mGestureCropImageView!!.isScaleEnabled = true
        mGestureCropImageView!!.isRotateEnabled = false
        mControlsTransition = AutoTransition()
        mControlsTransition!!.duration = CONTROLS_ANIMATION_DURATION
        setupAspectRatioWidget(intent!!, view, forceSquare)
    }

    private fun initiateRootViews(view: View) {
        // Both views come from the same UCropView; registering the listener here makes sure it is
        // in place before setImageData starts the load.
        mGestureCropImageView = requireView().findViewById<UCropView>(R.id.ucropView).cropImageView
        mOverlayView = requireView().findViewById<UCropView>(R.id.ucropView).overlayView
        mGestureCropImageView!!.setTransformImageListener(mImageListener)
    }

    private fun setupAspectRatioWidget(options: Bundle, view: View, forceSquare: Boolean) {
        // With forceSquare only the 1:1 entry is built; otherwise the entries are 5:3 landscape,
        // 3:4 portrait and 1:1 square, in that order.
        val ratioList = ArrayList<AspectRatio>().apply {
            if (!forceSquare) {
                add(
                    AspectRatio(
                        R.string.crop_ratio_landscape,
                        R.drawable.ic_ratio_landscape,
                        5F,
                        3F
                    )
                )
                add(
                    AspectRatio(
                        R.string.crop_ratio_portrait,
                        R.drawable.ic_ratio_portrait,
                        3F,
                        4F
                    )
                )
            }
            add(
                AspectRatio(
                    R.string.crop_ratio_square,
                    R.drawable.ic_ratio_square,
                    1F,
                    1F
                )
            )
        }

        val aspectRatioHolder: LinearLayout = view.findViewById<LinearLayout>(R.id.layout_aspect_ratio)
        // All buttons share one layout params object with zero width and weight 1, so they split
        // the row equally.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1F
        for (ratio in ratioList) {
            val cropRatioView = CropRatioView(requireContext())
            cropRatioView.layoutParams = lp
            cropRatioView.setAspectRatio(ratio)
            mCropRatioViews.add(cropRatioView)
            aspectRatioHolder.addView(cropRatioView)
        }

        // With a single ratio, as under forceSquare, there is nothing to choose, so the row is
        // hidden.
        aspectRatioHolder.setVisibleOrGone(ratioList.size > 1)

        for (cropRatioView in mCropRatioViews) {
            cropRatioView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateAspectRatio(v as CropRatioView)
                }
            })
        }
    }

    /**
     * Maps the button's title resource to a Work.Aspect; any title other than landscape or
     * portrait counts as SQUARE. It then sets the view's ratio, e.g. 5/3 ≈ 1.667 for landscape,
     * and re-wraps the image into the new crop bounds.
     */
    private fun updateAspectRatio(selectedView: CropRatioView) {
        val ratio = when(selectedView.getTitleRes()){
            R.string.crop_ratio_landscape -> Work.Aspect.LANDSCAPE
            R.string.crop_ratio_portrait -> Work.Aspect.PORTRAIT
            else -> Work.Aspect.SQUARE
        }
        viewModel.onAspectFocused(ratio)
        mGestureCropImageView.targetAspectRatio = selectedView.getAspectRatio()
        mGestureCropImageView.setImageToWrapCropBounds()
        // Clicking the button that is already selected skips the loop; otherwise exactly the
        // clicked view ends up selected.
        if (!selectedView.isSelected) {
            for (cropRatioView in mCropRatioViews) {
                cropRatioView.isSelected = cropRatioView == selectedView
            }
        }
    }

    /**
     * Adds a clickable view over the layout to block touches while the image loads or is cropped.
     */
    private fun addBlockingView() {
        // The null check keeps repeated calls from stacking a second overlay. MATCH_CONSTRAINT,
        // with all four edges tied to the parent, stretches the view over the whole container.
        if (mBlockingView == null) {
            mBlockingView = View(requireContext())
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            mBlockingView!!.layoutParams = lp
            mBlockingView!!.isClickable = true
            val container: ConstraintLayout = requireView().findViewById(R.id.lytCropFragment)
            container.addView(mBlockingView)
        }
    }

    protected fun cropAndSaveImage() {
        // Blocks touches again and shows the progress bar for the duration of the crop.
        mBlockingView!!.isClickable = true
        requireView().findViewById<ProgressBar>(R.id.progressCrop).visibility = View.VISIBLE
        // The crop is compressed with the format and quality from processOptions; only the result
        // URI is forwarded, and the offsets and size are dropped.
        mGestureCropImageView!!.cropAndSaveImage(mCompressFormat, mCompressQuality, object : BitmapCropCallback {

            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                viewModel.onImageCropped(resultUri)
            }

            override fun onCropFailure(t: Throwable) {
                viewModel.onCropError(t)
            }
        })
    }
}
