/*
 * Shows a finished work's image with buttons to post it or skip, and turns states emitted by its
 * view model into navigation. The enter transition is postponed in onCreate and started only after
 * the Glide load succeeds or fails, or when the state becomes ERROR, so the shared image animates
 * into a laid-out view. Button clicks go to the view model, and each State value maps to one step:
 * launching PostWorkActivity, showing a success alert, passing the work id to the graph-scoped
 * StudioViewModel for gift points, or finishing. The post activity's answer comes back through
 * onActivityResult, which checks request code 230.
 */
package com.selvovia.woa.presentation.studio

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.studio.post.PostWorkActivity
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_finalize_work_square.view.*

class FinalizeWorkFragment : BaseFragment<FinalizeWorkViewModel>() {

    override val viewModelClass = FinalizeWorkViewModel::class.java

    // The layout is chosen by the aspect ratio of the work
    override val layoutId: Int by lazy {
        // The aspect travels as its ordinal, and a missing argument falls back to whichever aspect
        // has ordinal 0. For example, getInstance(id, Work.Aspect.LANDSCAPE) stores
        // LANDSCAPE.ordinal, and reading it back here selects the landscape layout.
        when (Work.Aspect.values()[arguments?.getInt(ASPECT_EXTRA) ?: 0]) {
            Work.Aspect.PORTRAIT -> R.layout.fragment_finalize_work_portrait
            Work.Aspect.LANDSCAPE -> R.layout.fragment_finalize_work_landscape
            else -> R.layout.fragment_finalize_work_square
        }
    }

    // This is scoped to studioGraph, so the calls made on it (gift points, finalize complete) act
    // on the studio-wide flow rather than on this screen's own view model.
    private val studioViewModel: StudioViewModel by navGraphViewModels(R.id.studioGraph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animations stay on hold until showImage's Glide listener or an ERROR state
        // calls startPostponedEnterTransition.
        postponeEnterTransition()
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.work_complete)
        enterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared-element transition pairs views by this name. navComplete blanks it before
        // leaving this screen.
        this.view!!.imgWork.transitionName = "img_work"
        arguments?.let {
            // getLong returns 0 when the key is absent, so a fragment not built through
            // getInstance passes work id 0.
            val workId = it.getLong(WORK_ID_EXTRA)
            viewModel.setWorkId(workId)
        }
    }

    override fun bindUIEvents() {
        // Both subscriptions are added to disposables, so they are released together with the
        // fragment's other subscriptions. A stream error is only printed.
        view!!.tvSkipPostButton.throttledClicks()
            .subscribe({
                viewModel.onSkipPostClicked()
            }, Throwable::printStackTrace)
            .addTo(disposables)
        view!!.tvPostButton.throttledClicks()
            .subscribe({
                viewModel.onPostButtonClicked()
            }, Throwable::printStackTrace)
            .addTo(disposables)
    }

    override fun observeViewModel() {
        // Both observers use viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.getState().observe(viewLifecycleOwner, ::showState)
        viewModel.getWorkImage().observe(viewLifecycleOwner, ::showImage)
    }

    private fun showImage(imageUrl: String?) {
        // noTransformation loads the image without Glide's cropping or fitting transforms.
        Glide.with(this)
            .load(imageUrl)
            .apply(RequestOptions.noTransformation())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    startPostponedEnterTransition()
                    // Returning false leaves Glide's normal handling in place, so the target still
                    // receives the error drawable, or the image in onResourceReady.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    startPostponedEnterTransition()
                    return false
                }

            })
            .into(view!!.imgWork)
    }

    private fun showState(state: FinalizeWorkViewModel.State) {
        when (state) {
            FinalizeWorkViewModel.State.POSTING -> navPostWork()
            FinalizeWorkViewModel.State.POST_SUCCESS -> showPostSuccess()
            FinalizeWorkViewModel.State.GIFT_POINTS -> navGiftPoints()
            FinalizeWorkViewModel.State.COMPLETE -> navComplete()
            // In the ERROR state no navigation happens; the screen is simply revealed.
            FinalizeWorkViewModel.State.ERROR -> startPostponedEnterTransition()
        }
    }

    private fun showPostSuccess() {
        findNavController().navigate(
            NavMainDirections.actionGlobalToSimpleAlertDialog(
                getString(R.string.studio_post_success_alert_title),
                getString(R.string.studio_post_success_alert_subtitle)
            )
        )
        // Waits for navigation to return to studioContainerFragment after the alert, then
        // acknowledges once. It removes itself so that later destination changes do not call
        // onPostSuccessAcknowledged again.
        findNavController().addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                if (destination.id == R.id.studioContainerFragment) {
                    viewModel.onPostSuccessAcknowledged()
                    findNavController().removeOnDestinationChangedListener(this)
                }
            }
        })
    }

    private fun navPostWork() {
        // With a null work id, nothing is launched.
        viewModel.getWorkId()?.let {
            PostWorkActivity.launch(requireContext(), this, it)
        }
    }

    private fun navGiftPoints() {
        viewModel.getWorkId()?.let {
            studioViewModel.goToGiftPoints(it)
        }
    }

    private fun navComplete() {
        view!!.imgWork.transitionName = ""
        // Reloading the works (not just returning to Idle, which may already be the state) brings
        // the studio back past this screen with up-to-date pages.
        studioViewModel.onFinalizeComplete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the post screen started by PostWorkActivity.launch
        if (requestCode == 230) {
            when (resultCode) {
                // Any result other than RESULT_OK, including RESULT_CANCELED from backing out, is
                // treated as a cancel.
                Activity.RESULT_OK -> viewModel.onPostSuccess()
                else -> viewModel.onPostCanceled()
            }
        }
    }

    companion object {
        private const val ASPECT_EXTRA = "aspect_extra"
        private const val WORK_ID_EXTRA = "work_id_extra"

        /**
         * Writes both values as arguments; layoutId and onViewCreated read them back, using the
         * same keys.
         */
        fun getInstance(workId: Long, aspect: Work.Aspect): FinalizeWorkFragment {
            return FinalizeWorkFragment().apply {
                arguments = Bundle().apply {
                    putLong(WORK_ID_EXTRA, workId)
                    putInt(ASPECT_EXTRA, aspect.ordinal)
                }
            }
        }
    }
}
