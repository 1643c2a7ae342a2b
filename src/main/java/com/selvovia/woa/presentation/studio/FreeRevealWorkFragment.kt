/*
 * Shows a work that the user can reveal for free: it plays the work's frames as a cross-fading
 * animation, then offers a download and a peek at the original image. The view model publishes
 * state, image URLs and one-shot events, and the fragment maps each State to button visibility and
 * progress. Paint frames arrive through animationEvents, are shown one at a time on two stacked
 * ImageViews, and onPaintComplete is reported back when they finish. Downloads are gated by a
 * storage permission check, and a denied or pending request is resolved in
 * onRequestPermissionsResult. Click streams live in the base class's disposables, while the
 * animation has its own disposable that state changes and onDestroyView cancel.
 */
package com.selvovia.woa.presentation.studio

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.presentation.views.ProgressButton
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.setVisibleOrInvisible
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.glide.AlwaysCrossFadeFactory
import com.selvovia.woa.util.live.EventObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

private const val ANIM_FRAME_DURATION = 1250L
private const val REQUEST_CODE_WRITE_PERMISSION = 1

const val EXTRA_FREE_REVEAL_WORK_FRAGMENT_WORK_ID = "extra_free_reveal_work_fragment_work_id"

class FreeRevealWorkFragment : StudioChildFragment<FreeRevealWorkViewModel>() {
    companion object {
        fun newInstance(workId: Long) =
            FreeRevealWorkFragment().apply {
                // This key string is the same text as EXTRA_FREE_REVEAL_WORK_FRAGMENT_WORK_ID, and
                // initViewModel reads the id back with that same text.
                arguments = bundleOf("extra_free_reveal_work_fragment_work_id" to workId)
            }
    }

    override val viewModelClass: Class<FreeRevealWorkViewModel>
        get() = FreeRevealWorkViewModel::class.java

    override val layoutId: Int
        get() = R.layout.fragment_free_reveal_work

    /**
     * Holds the running frame animation so that stopAnimation can cancel it.
     */
    private var animationDisposable: Disposable? = null
    /**
     * True while the original image is shown; it changes only when a fade finishes.
     */
    private var peeking = false

    /**
     * A custom factory is used because the view model takes the work id in its constructor; a
     * missing argument bundle yields id 0.
     */
    override fun initViewModel(args: Bundle?): FreeRevealWorkViewModel {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(aClass: Class<T>): T {
                return FreeRevealWorkViewModel(
                    requireActivity().application,
                    args?.getLong("extra_free_reveal_work_fragment_work_id") ?: 0L
                ) as T
            }
        }
        return ViewModelProvider(this, factory).get(FreeRevealWorkViewModel::class.java)
    }

    override fun bindUIEvents() {
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal)
            .throttledClicks()
            .subscribe {
                viewModel.onRevealClicked()
            }
            .addTo(disposables)

        requireView().findViewById<ImageView>(R.id.btnDownload).throttledClicks()
            .subscribe {
                // If the permission has to be requested, the download waits for
                // onRequestPermissionsResult instead of running here.
                if (checkWritePermission()) {
                    viewModel.downloadWork()
                }
            }
            .addTo(disposables)

        requireView().findViewById<ImageView>(R.id.btnPeek).throttledClicks()
            .subscribe {
                toggleOriginalImage()
            }
            .addTo(disposables)
    }

    override fun observeViewModel() {
        with(viewModel) {
            // State and image URLs use plain Observers; download messages and animation frames use
            // EventObserver.
            state.observe(viewLifecycleOwner, Observer(::showState))
            workImageUrl.observe(viewLifecycleOwner, Observer(::showWorkImage))
            originalImageUrl.observe(viewLifecycleOwner, Observer(::showOriginalImage))
            endDateMessage.observe(viewLifecycleOwner, Observer(::showEndedMessage))

            downloadStatusMessageEvents.observe(viewLifecycleOwner, EventObserver(::showDownloadStatus))
            animationEvents.observe(viewLifecycleOwner, EventObserver(::startPaintAnimation))
        }
    }

    private fun showWorkImage(url: String?) {
        // Undoes any state left by an interrupted animation before the new image loads into
        // imgWork.
        resetWorkImagesVisibility()
        url?.let {
            Glide.with(this)
                .load(url)
                .transition(DrawableTransitionOptions.with(AlwaysCrossFadeFactory()))
                .into(requireView().findViewById(R.id.imgWork))
        }
    }

    /**
     * Leaves imgWork opaque and on top and hides imgWork2, which is the resting layout between
     * animations.
     */
    private fun resetWorkImagesVisibility() {
        requireView().findViewById<ImageView>(R.id.imgWork).alpha = 1.0f
        requireView().findViewById<ImageView>(R.id.imgWork).translationZ = 1.0f
        requireView().findViewById<ImageView>(R.id.imgWork2).translationZ = 0.0f
        requireView().findViewById<ImageView>(R.id.imgWork2).isInvisible = true
    }

    private fun showOriginalImage(url: String?) {
        // Raises imgOriginal to the same Z as imgWork.
        requireView().findViewById<ImageView>(R.id.imgOriginal).translationZ = 1.0f
        url?.let {
            Glide.with(this)
                .load(url)
                .into(requireView().findViewById(R.id.imgOriginal))
        }
    }

    private fun showEndedMessage(message: String) {
        requireView().findViewById<TextView>(R.id.tvEndedLabel).text = message
    }

    private fun startPaintAnimation(frames: List<Bitmap>) {
        // Clears imgWork2 so that a frame from an earlier run cannot appear under the first fade.
        requireView().findViewById<ImageView>(R.id.imgWork2).setImageDrawable(null)

        // intervalRange emits indices 0 to size-1, the first at once and the rest every 1250 ms,
        // so three frames show at 0, 1250 and 2500 ms. The delayed empty source postpones
        // completion by 500 ms, the length of one fade, so finishPaintAnimation runs after the
        // last fade ends.
        animationDisposable = Observable.intervalRange(
            0,
            frames.size.toLong(),
            0,
            1250L,
            TimeUnit.MILLISECONDS
        )
            .map(Long::toInt)
            .concatWith(
                Observable.empty<Int>()
                    .delay(500, TimeUnit.MILLISECONDS)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { frameIndex -> showFrame(frames[frameIndex], frameIndex) },
                { it.printStackTrace() },
                { finishPaintAnimation(frames.last()) }
            )
    }

    private fun showFrame(frame: Bitmap, frameIndex: Int) {
        // Even indices fade imgWork2 in over imgWork and odd indices do the reverse, so each new
        // frame appears above the previous one. For example, frame 0 goes on imgWork2 and frame 1
        // on imgWork.
        val fadeInId = if (frameIndex % 2 == 0) R.id.imgWork2 else R.id.imgWork
        val fadeOutId = if (frameIndex % 2 == 0) R.id.imgWork else R.id.imgWork2

        val fadeInView = requireView().findViewById<ImageView>(fadeInId)
        val fadeOutView = requireView().findViewById<ImageView>(fadeOutId)

        fadeInView.setVisibility(View.VISIBLE)
        fadeOutView.setVisibility(View.VISIBLE)

        fadeInView.alpha = 0.0f
        fadeOutView.alpha = 1.0f

        // Putting the incoming view on top lets its alpha rise from 0 to 1 over the outgoing
        // frame, which stays fully opaque beneath it.
        fadeInView.translationZ = 1.0f
        fadeOutView.translationZ = 0.0f

        fadeInView.setImageBitmap(frame)

        ObjectAnimator.ofFloat(fadeInView, View.ALPHA, 0.0f, 1.0f)
            .apply { duration = 500L }
            .start()
    }

    private fun finishPaintAnimation(finalFrame: Bitmap) {
        // The last frame is put into imgWork because the reset below always leaves imgWork visible
        // and imgWork2 hidden, whichever view held the final frame.
        requireView().findViewById<ImageView>(R.id.imgWork).setImageBitmap(finalFrame)
        resetWorkImagesVisibility()

        viewModel.onPaintComplete()
    }

    private fun showState(state: FreeRevealWorkViewModel.State) {
        // Any state not listed here leaves the views unchanged.
        when (state) {
            FreeRevealWorkViewModel.State.INCOMPLETE -> resolveIncompleteState()
            FreeRevealWorkViewModel.State.LOADING_FRAMES -> resolveLoadingState()
            FreeRevealWorkViewModel.State.ANIMATING_FRAMES -> resolveAnimatingState()
            FreeRevealWorkViewModel.State.COMPLETE -> resolveCompleteState()

            else -> {
                // no-op
            }
        }
    }

    private fun resolveIncompleteState() {
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).setVisibleOrGone(true)

        requireView().findViewById<ImageView>(R.id.btnDownload).setVisibleOrInvisible(false)
        requireView().findViewById<ImageView>(R.id.btnPeek).setVisibleOrInvisible(false)

        // Differs from the loading state only in that the button's progress indicator is off.
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).showProgress(false)

        stopAnimation()
    }

    private fun resolveLoadingState() {
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).setVisibleOrGone(true)

        requireView().findViewById<ImageView>(R.id.btnDownload).setVisibleOrInvisible(false)
        requireView().findViewById<ImageView>(R.id.btnPeek).setVisibleOrInvisible(false)

        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).showProgress(true)

        stopAnimation()
    }

    /**
     * Unlike the other states, this one does not call stopAnimation, because the frames are still
     * playing.
     */
    private fun resolveAnimatingState() {
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).setVisibleOrGone(false)

        requireView().findViewById<ImageView>(R.id.btnDownload).setVisibleOrInvisible(false)
        requireView().findViewById<ImageView>(R.id.btnPeek).setVisibleOrInvisible(false)
    }

    private fun resolveCompleteState() {
        requireView().findViewById<ProgressButton>(R.id.btnFreeReveal).setVisibleOrGone(false)

        requireView().findViewById<ImageView>(R.id.btnDownload).setVisibleOrInvisible(true)
        requireView().findViewById<ImageView>(R.id.btnPeek).setVisibleOrInvisible(true)

        stopAnimation()
    }

    private fun stopAnimation() {
        animationDisposable?.dispose()
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, because frame callbacks call requireView, which
        // would throw once the view is destroyed.
        stopAnimation()
        super.onDestroyView()
    }

    private fun showDownloadStatus(messageRes: Int) {
        showSnackbar(messageRes)
    }

    private fun toggleOriginalImage() {
        // reveal is read from peeking, which is set only at the end of a fade, so the direction
        // follows the last completed toggle.
        val reveal = !peeking
        val animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        with(requireView().findViewById<ImageView>(R.id.imgOriginal)) {
            // When revealing, the view fades from 0 to 1; when hiding, it fades from 1 to 0 and is
            // set to GONE only after the fade ends.
            alpha = if (reveal) 0.0f else 1.0f
            visibility = View.VISIBLE

            animate()
                .alpha(if (reveal) 1.0f else 0.0f)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        if (!reveal) {
                            visibility = View.GONE
                        }
                        peeking = reveal
                    }
                })
        }

        with(requireView().findViewById<ImageView>(R.id.btnPeek)) {
            // The peek button turns from 180 to 0 degrees when revealing and back from 0 to 180
            // when hiding, over the same duration as the fade.
            rotationY = if (reveal) 180.0f else 0.0f

            animate()
                .rotationY(if (reveal) 0.0f else 180.0f)
                .setDuration(animationDuration)
        }
    }

    private fun checkWritePermission(): Boolean {
        var allowed = true

        // The runtime check applies only on API levels M up to, but not including, Q. Outside that
        // range the method returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the value that onRequestPermissionsResult matches.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
                // Returning false makes the click handler skip the download; it is retried from
                // the permission result instead.
                allowed = false
            }
        }

        return allowed
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty result array, which can occur if the request is interrupted, counts as
                // a denial and shows the no-permission message.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.downloadWork()
                } else {
                    showDownloadStatus(R.string.work_download_no_permission)
                }
            }
        }
    }
}
