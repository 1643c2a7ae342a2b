/*
 * Shows the work currently being painted, with a layout picked by aspect ratio, and plays the
 * painting as a cross-faded sequence of bitmap frames. CurrentWorkViewModel drives the screen
 * through LiveData and one-shot events. State changes switch the paint button, an animation event
 * starts the frame sequence, and a completion event runs a closing animation that hands the work
 * to FinalizeWorkFragment. imgWork and imgWork2 take turns on top while frames play, and
 * resetWorkImagesVisibility puts imgWork back in front. paintAnimationDisposable holds the running
 * sequence, so a new sequence, some states and view destruction can each stop it.
 */
package com.selvovia.woa.presentation.studio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.TooltipCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.glide.AlwaysCrossFadeFactory
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.getThemeColor
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_current_work_square.*

import java.util.concurrent.TimeUnit

private const val ANIM_FRAME_DURATION = 1250L

const val EXTRA_CURRENT_WORK_FRAGMENT_ASPECT =
    "extra_current_work_fragment_aspect"

const val EXTRA_CURRENT_WORK_FRAGMENT_WORK_ID =
    "extra_current_work_fragment_work_id"

class CurrentWorkFragment : StudioChildFragment<CurrentWorkViewModel>() {

    // scoped to the studio navigation graph
    private val studioBackStackEntry by lazy { findNavController().getBackStackEntry(R.id.studioGraph) }
    /**
     * Created in the back stack entry's store, so this fragment shares one StudioViewModel with
     * every other destination of that graph.
     */
    private val studioViewModel by createViewModelLazy(StudioViewModel::class,
        { studioBackStackEntry.viewModelStore },
        { studioBackStackEntry.defaultViewModelProviderFactory })

    /**
     * Taken from the activity's store, so it is the same instance that the activity and its other
     * fragments get.
     */
    private val mainActivityViewModel by createViewModelLazy(MainActivityViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    override val viewModelClass = CurrentWorkViewModel::class.java
    /**
     * No layout id is used here; onCreateView inflates the layout itself.
     */
    override val layoutId = 0

    /**
     * Null until the first frame sequence starts; disposing it cancels the pending frames and the
     * finish callback.
     */
    private var paintAnimationDisposable: Disposable? = null

    companion object {
        fun newInstance(workId: Long?, aspect: Work.Aspect) = CurrentWorkFragment().apply {
            arguments = bundleOf(
                EXTRA_CURRENT_WORK_FRAGMENT_WORK_ID to workId,
                EXTRA_CURRENT_WORK_FRAGMENT_ASPECT to aspect)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As the exit transition, this fade plays when the fragment leaves the screen.
        exitTransition = TransitionInflater.from(context)
            .inflateTransition(R.transition.library_grid_fade)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = initViewModel(arguments)

        // LANDSCAPE and PORTRAIT get their own layouts; SQUARE, a missing value or missing
        // arguments fall back to the square layout.
        return inflater.inflate(when (arguments?.getSerializable(EXTRA_CURRENT_WORK_FRAGMENT_ASPECT)) {
            Work.Aspect.LANDSCAPE -> R.layout.fragment_current_work_landscape
            Work.Aspect.PORTRAIT -> R.layout.fragment_current_work_portrait
            else -> R.layout.fragment_current_work_square
        }, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the id is 0, and arguments that lack the key also give 0.
        val workId = arguments?.getLong(EXTRA_CURRENT_WORK_FRAGMENT_WORK_ID) ?: 0L
        viewModel.setWorkId(workId)
        super.onViewCreated(view, savedInstanceState)

        setupPreparingAnimation()

        // Lets links inside txtWoaPrestart's text respond to taps.
        txtWoaPrestart.movementMethod = LinkMovementMethod()
    }

    override fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { showState(it) }
        viewModel.preparingVisibility.observe(viewLifecycleOwner) { visible ->
            txtPreparing.setVisibleOrGone(visible)
            imgPreparing.setVisibleOrGone(visible)
        }

        viewModel.debtAlertVisibility.observe(viewLifecycleOwner) { showDebtAlert ->
            resolveDebtAlertViews(showDebtAlert)
        }
        viewModel.debtTooltip.observe(viewLifecycleOwner) { TooltipCompat.setTooltipText(imgDebtAlert, it) }

        viewModel.logToPaintVisibility.observe(viewLifecycleOwner) { txtLogToPaint.setVisibleOrGone(it) }
        viewModel.woaPrestartVisibility.observe(viewLifecycleOwner) { txtWoaPrestart.setVisibleOrGone(it) }
        viewModel.woaPrestartContent.observe(viewLifecycleOwner) { txtWoaPrestart.text = it }

        viewModel.workImage.observe(viewLifecycleOwner) { showWorkImage(it) }
        viewModel.workProgress.observe(viewLifecycleOwner) { showWorkProgress(it) }
        viewModel.getAnimationEvents().observe(viewLifecycleOwner, EventObserver(this::startPaintAnimation))
        viewModel.getWorkCompletedEvents().observe(viewLifecycleOwner, EventObserver(this::onWorkCompleted))
        viewModel.getHowItWorksEvents().observe(viewLifecycleOwner, EventObserver<Unit> {
            mainActivityViewModel.openLogInstructions(true)
        })

        // A paint request raised elsewhere in the studio graph starts painting through this
        // screen's view model.
        studioViewModel.paintLatestWorkEvents.observe(viewLifecycleOwner, EventObserver<Unit> {
            viewModel.startPainting()
        })
    }

    override fun bindUIEvents() {
        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // double tap calls the view model once.
        tvPaintButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({ viewModel.onPaintClicked() }, { it.printStackTrace() })
            .addTo(disposables)

        tvSkipButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({ viewModel.onSkipPaintClicked() }, { it.printStackTrace() })
            .addTo(disposables)
    }

    private fun showWorkImage(url: String?) {
        Log.i("debug", "showWorkImage($url)")

        // Resets first, so the new image on imgWork is not left hidden under imgWork2 from an
        // earlier frame sequence. A null url only resets.
        resetWorkImagesVisibility()
        url?.let {
            Glide.with(this)
                .load(it)
                .transition(DrawableTransitionOptions.with(AlwaysCrossFadeFactory()))
                .into(imgWork)
        }
    }

    private fun showWorkProgress(progress: Pair<Int, Int>) {
        tvWorkProgress.text = getString(R.string.studio_current_work_progress, progress.first, progress.second)
    }

    private fun setupPreparingAnimation() {
        // The GIF is loaded into imgPreparing once per view; preparingVisibility only shows or
        // hides it.
        Glide.with(this)
            .asGif()
            .load(R.drawable.pencil)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imgPreparing)
    }

    private fun startPaintAnimation(frames: List<Bitmap>) {
        stopAnimation()
        imgWork2.setImageDrawable(null)

        // Example with four frames: indices 0 to 3 are emitted at 0, 1250, 2500 and 3750 ms. The
        // delayed empty stream completes about 500 ms later, so finishPaintAnimation runs near
        // 4250 ms. intervalRange emits on a background scheduler, which is why results move to the
        // main thread before touching views.
        paintAnimationDisposable =
            Observable.intervalRange(0, frames.size.toLong(), 0L, 1250L, TimeUnit.MILLISECONDS)
                .map { it.toInt() }
                .concatWith(Observable.empty<Int>().delay(500, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ index ->
                    showFrame(frames[index], index)
                }, { it.printStackTrace() }, {
                    // The finish is triggered by completion, not by the last frame, so the last
                    // frame has its full 500 ms fade before it moves onto imgWork.
                    finishPaintAnimation(frames.last())
                })
    }

    private fun showFrame(frame: Bitmap, index: Int) {
        Log.i("debug", "showFrame($index)")

        // Even indices draw on imgWork2 and odd ones on imgWork. The incoming view is raised above
        // the other and fades from 0 to 1 over 500 ms, while the previous frame stays fully shown
        // below. Example: index 0 fades onto imgWork2 over the image on imgWork, then index 1
        // fades onto imgWork over frame 0.
        val isEven = index.rem(2) == 0
        val image = if (isEven) imgWork2 else imgWork
        val last = if (isEven) imgWork else imgWork2

        image.visibility = View.VISIBLE
        last.visibility = View.VISIBLE
        image.alpha = 0f
        last.alpha = 1f
        image.translationZ = 1f
        last.translationZ = 0f
        image.setImageBitmap(frame)

        ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f)
            .apply { duration = 500 }
            .start()
    }

    private fun finishPaintAnimation(finalFrame: Bitmap) {
        Log.i("debug", "finishPaintAnimation()")

        // The final frame goes onto imgWork before the reset, because the reset hides imgWork2,
        // which holds that frame whenever the frame count is odd.
        imgWork.setImageBitmap(finalFrame)
        resetWorkImagesVisibility()
        viewModel.onPaintComplete()
    }

    private fun resetWorkImagesVisibility() {
        imgWork.alpha = 1f

        imgWork.translationZ = 1f
        imgWork2.translationZ = 0f
        // INVISIBLE hides imgWork2 but keeps its place in the layout.
        imgWork2.visibility = View.INVISIBLE
    }

    private fun resolveDebtAlertViews(showDebtAlert: Boolean) {
        imgDebtAlert.setVisibleOrGone(showDebtAlert)
        // The progress text takes the theme's strokeButtonSecondary color while the debt alert
        // shows, and the normal text color otherwise.
        tvWorkProgress.setTextColor(requireActivity().getThemeColor(
            if (showDebtAlert) R.attr.strokeButtonSecondary else android.R.attr.textColor))
    }

    private fun showState(state: CurrentWorkViewModel.State) {
        // LOADING, IDLE and ERROR also stop a running frame sequence. QUEUED is the only state
        // that shows the paint button, and LOADING_FRAMES only turns on its progress indicator.
        when (state) {
            CurrentWorkViewModel.State.LOADING -> showLoadingState()
            CurrentWorkViewModel.State.IDLE -> showIdleState()
            CurrentWorkViewModel.State.QUEUED -> showQueuedState()
            CurrentWorkViewModel.State.LOADING_FRAMES -> showLoadingFramesState()
            CurrentWorkViewModel.State.ANIMATING_FRAMES -> showAnimatingFramesState()
            CurrentWorkViewModel.State.ERROR -> showErrorState()
            else -> {}
        }
    }

    private fun showLoadingState() {
        resetPaintButtonsVisibility()
        stopAnimation()
    }

    private fun showIdleState() {
        resetPaintButtonsVisibility()
        stopAnimation()
    }

    private fun showQueuedState() {
        resetPaintButtonsVisibility(paintVisible = true)
    }

    private fun showLoadingFramesState() {
        tvPaintButton.showProgress(true)
    }

    private fun showAnimatingFramesState() {
        resetPaintButtonsVisibility()
    }

    private fun showErrorState() {
        resetPaintButtonsVisibility()
        stopAnimation()
    }

    private fun resetPaintButtonsVisibility(paintVisible: Boolean = false) {
        tvPaintButton.showProgress(false)

        tvPaintButton.setVisibleOrGone(paintVisible)
    }

    private fun stopAnimation() {
        // Disposing a finished or already disposed sequence has no effect.
        paintAnimationDisposable?.dispose()
    }

    private fun onWorkCompleted(work: Work) {
        // Waits 500 ms before the closing animation; the timer is tracked in disposables.
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ animateWorkCompletion(work) }, { logException(it) })
            .addTo(disposables)
    }

    private fun animateWorkCompletion(work: Work) {
        // All five animators run together for 750 ms: the work and canvas use skewAnimator, while
        // the easel parts and the paint button fade out.
        AnimatorSet().apply {
            duration = 750
            playTogether(
                imgWork.skewAnimator(),
                imgCanvas.skewAnimator(),
                ObjectAnimator.ofFloat(imgEaselTop, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(imgEaselBase, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(tvPaintButton, View.ALPHA, 1f, 0f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Only when the animation ends is imgWork named and added as the shared
                    // element for FinalizeWorkFragment, which is added through the parent's
                    // manager. The parent fragment must be a StudioFragment, or the cast throws.
                    imgWork.transitionName = WORK_TRANSITION
                    (parentFragment as StudioFragment).parentFragmentManager
                        .beginTransaction()
                        .addSharedElement(imgWork, WORK_TRANSITION)
                        .add(R.id.container, FinalizeWorkFragment.getInstance(work.id, work.aspect))
                        .commit()
                }
            })
            start()
        }

        // This runs right after start(), not when the animation ends, so the studio view model
        // learns of the completion before the handoff.
        studioViewModel.onWorkCompleted(work.id)
    }

    override fun onDestroyView() {
        // Clears the shared-element name set at completion and stops any frame sequence before the
        // views are torn down.
        imgWork.transitionName = ""
        stopAnimation()
        super.onDestroyView()
    }
}

/**
 * Transition name given to imgWork and passed to addSharedElement during the completion handoff.
 */
private const val WORK_TRANSITION = "img_work"
