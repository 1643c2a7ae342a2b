package com.selvovia.woa.presentation.studio

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.navigation.navGraphViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.glide.AlwaysCrossFadeFactory
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException

import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_posted_work.view.*

/**
 * Request code used to match the permission result for writing storage.
 */
private const val REQUEST_CODE_WRITE_PERMISSION = 1
const val EXTRA_POSTED_WORK_FRAGMENT_WORK_ID = "extra_posted_work_fragment_work_id"

/**
 * Show information and actions about a posted own's work
 */
class PostedWorkFragment : StudioChildFragment<PostedWorkViewModel>() {
    companion object {
        /**
         * [Work] id to display.
         */
        private const val EXTRA_WORK_ID = "extra_posted_work_fragment_work_id"

        /**
         * Request code used when asking for the storage write permission.
         */
        private const val REQUEST_WRITE_PERMISSION = 1

        /**
         * Passing the id through arguments lets it survive fragment recreation, unlike a
         * constructor parameter.
         */
        fun newInstance(workId: Long): PostedWorkFragment {
            return PostedWorkFragment().apply {
                arguments = bundleOf(EXTRA_WORK_ID to workId)
            }
        }
    }

    //region Fields
    override val viewModelClass: Class<PostedWorkViewModel> = PostedWorkViewModel::class.java

    override val layoutId: Int = R.layout.fragment_posted_work

    // Scoped to the studio navigation graph so this screen shares state with the other studio
    // screens and can ask them to refresh.
    private val studioViewModel: StudioViewModel by navGraphViewModels(R.id.studioGraph)

    private val mainViewModel: MainActivityViewModel by activityViewModels()

    // Lazy because resources are unavailable until the fragment is attached.
    private val thumbnailSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.posted_work_thumbnail_size)
    }

    // True while the original image is fully shown; updated only when a fade animation completes.
    private var peeking = false
    //endregion

    //region Fragment lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel needs ID of the work to display.
        val workId = arguments?.getLong(EXTRA_WORK_ID) ?: -1L
        // The id must be set before super.onViewCreated, which binds observers and events that
        // rely on the ViewModel knowing its work. A missing argument yields -1.
        viewModel.setWorkId(workId)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_WRITE_PERMISSION -> {
                // An empty result array means the request was interrupted, so it is treated as a
                // denial and the user is told why nothing was downloaded.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.downloadWork()
                } else {
                    showDownloadStatus(R.string.work_download_no_permission)
                }
            }
        }
    }
    //endregion

    //region UI events
    override fun bindUIEvents() {
        // Throttled clicks prevent a double tap from triggering the action twice; subscriptions
        // are added to disposables so they end with the view.
        requireView().tvViewWorkButton.throttledClicks()
            .subscribe({ viewModel.onViewArtClicked() }, ::logException)
            .addTo(disposables)
        requireView().btnDownload.throttledClicks()
            .subscribe {
                // A false result means a permission request was shown; the download is then
                // started from the permission callback instead.
                if (checkWritePermission()) {
                    viewModel.downloadWork()
                }
            }
            .addTo(disposables)
        requireView().btnPeek.throttledClicks()
            .subscribe { toggleOriginalImage() }
            .addTo(disposables)
    }
    //endregion

    //region ViewModel observation
    override fun observeViewModel() {
        viewModel.workTitle.observe(viewLifecycleOwner, ::showWorkTitle)
        viewModel.workCompletedDate.observe(viewLifecycleOwner, ::showWorkCompletedDate)
        viewModel.workBonusEarned.observe(viewLifecycleOwner, ::showBonusEarned)
        viewModel.workImageData.observe(viewLifecycleOwner, ::showWorkImage)
        viewModel.originalImageUrl.observe(viewLifecycleOwner, ::showOriginalImage)
        viewModel.galleryNavEvents.observe(viewLifecycleOwner, EventObserver(::navigateToGallery))
        viewModel.downloadStatusMessageEvents.observe(viewLifecycleOwner, EventObserver(::showDownloadStatus))
    }
    //endregion

    //region Work data display
    /**
     * Show the title of the posted work.
     * @param title Work title to show.
     */
    private fun showWorkTitle(title: String) {
        requireView().tvWorkTitle.text = getString(R.string.studio_posted_work_tile, title)
    }

    /**
     * Show the date when the posted work was completed.
     * @param date Work completed date in user-friendly string format.
     */
    private fun showWorkCompletedDate(date: String) {
        requireView().tvWorkCompletedDate.text = getString(R.string.studio_posted_work_completed, date)
    }

    /**
     * Show the message about the earned bonus points if [bonusEarned] is true.
     *
     * @param bonusEarned  If a bonus has been earned.
     */
    private fun showBonusEarned(bonusEarned: Boolean) {
        requireView().tvWorkGiftMessage.setVisibleOrGone(bonusEarned)
    }

    /**
     * Load [data] image URL into the [ImageView] as a thumbnail.
     *
     * @param data Data about the image previously identified as work image for the current user.
     */
    private fun showWorkImage(data: PostedWorkViewModel.WorkImageData) {
        // Layout params are adjusted even when the URL is null so the placeholder space matches
        // the expected aspect.
        adjustWorkImageLayoutParams(data.aspect)
        data.url?.let { url ->
            Glide.with(this)
                .load(url)
                .transform(
                    FitCenter(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.work_corner_radius))
                )
                .transition(DrawableTransitionOptions.with(AlwaysCrossFadeFactory()))
                .into(requireView().imgWorkThumb)
        }
    }

    /**
     * Load [url] image into the [ImageView] showing the original image.
     *
     * @param url URL of the original image.
     */
    private fun showOriginalImage(url: String?) {
        url?.let {
            Glide.with(this)
                .load(it)
                .transform(
                    FitCenter(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.work_corner_radius))
                )
                .into(requireView().imgOriginal)
        }
    }

    /**
     * Adjust image view layout params to account for the image [aspect].
     * @param aspect Aspect of the image.
     */
    private fun adjustWorkImageLayoutParams(aspect: Work.Aspect?) {
        val lessSideSizePx = this.thumbnailSize
        // The shorter side is fixed to thumbnailSize and the longer side wraps: landscape fixes
        // the height, anything else, including a null aspect, fixes the width.
        val height = if (aspect == Work.Aspect.LANDSCAPE) lessSideSizePx else ViewGroup.LayoutParams.WRAP_CONTENT
        val width = if (aspect == Work.Aspect.LANDSCAPE) ViewGroup.LayoutParams.WRAP_CONTENT else lessSideSizePx

        requireView().imgWorkThumb.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.height = height
            this.width = width
        }

        // The original image gets the same size so it overlays the thumbnail exactly when peeking.
        requireView().imgOriginal.updateLayoutParams<ConstraintLayout.LayoutParams> {
            this.height = height
            this.width = width
        }
    }

    /**
     * Toggle the visibility of the original work image.
     */
    private fun toggleOriginalImage() {
        // Animation transition time in milliseconds.
        val transitionTime: Long = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        // The new state is captured before animating and only committed to peeking in
        // onAnimationEnd, so a second tap during the fade still reads the old state and starts the
        // reverse from the opposite alpha, cancelling the running animation.
        val shouldPeek = !peeking
        val view: View = requireView().imgOriginal
        view.alpha = if (shouldPeek) 0f else 1f
        view.visibility = View.VISIBLE
        // Starting alpha is set explicitly so the fade always runs the full range, e.g. 0 to 1
        // over config_mediumAnimTime when peeking.
        view.animate()
            .alpha(if (shouldPeek) 1f else 0f)
            .setDuration(transitionTime)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!shouldPeek) {
                        // Hidden only after the fade-out finishes; during the fade-in the view is
                        // already VISIBLE, so both directions animate over a visible view.
                        view.visibility = View.GONE
                    }
                    peeking = shouldPeek
                }
            })

        // Peek button animation
        requireView().btnPeek.apply {
            // The button flips 180 degrees in step with the image fade, using the same duration so
            // both finish together.
            rotationY = if (shouldPeek) 180f else 0f
            animate()
                .rotationY(if (shouldPeek) 0f else 180f)
                .setDuration(transitionTime)
        }
    }
    //endregion

    /**
     * Launch Gallery details screen.
     *
     * @param postId ID of the gallery post which details to show.
     */
    private fun navigateToGallery(postId: Long) {
        mainViewModel.openGalleryDetails(postId)
        // The studio is flagged to refresh so that returning from the gallery shows current data.
        studioViewModel.prepareToRefresh()
    }

    //region Download work on the device.
    private fun showDownloadStatus(messageRes: Int) {
        showSnackbar(messageRes)
    }

    /**
     * Check if the user has permission to write files to storage on older API.
     *
     * @return true if the user has granted the permission or false if a request has been shown to get it.
     */
    private fun checkWritePermission(): Boolean {
        // On API 23 to 28 the answer reflects the runtime grant; below 23 the manifest grant
        // applies, and from 29 writing is treated as needing no permission.
        val hasPermission = when {
            // Permissions are not required, can write file automatically.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> true
            // No write permission needed on the later versions.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> true
            // Need explicit permission to write images on API from version 23 (M) up to 28
            else -> {
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
        }

        // M..P is the same range as the else branch above, so a request is only shown where the
        // check could have returned false.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.P) {
            if (!hasPermission) {
                // Request the permission.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_PERMISSION
                )
            }
        }

        // When false, the download is not started here; it resumes from onRequestPermissionsResult
        // if the user grants the request.
        return hasPermission
    }
    //endregion
}
