/*
 * Shows a finished work with its completion date, bonus message and image, and lets the user post
 * it, download it or peek at the original picture. Clicks go to CompletedWorkViewModel, which
 * loads the work by the id from the arguments and feeds LiveData back into the show methods.
 * Posting runs as a state cycle: POST launches PostWorkActivity, onActivityResult turns its result
 * into COMPLETE or IDLE, and COMPLETE shows a success alert. handledState is kept across
 * recreation in the saved bundle and stops a redelivered state from running its action twice.
 */
package com.selvovia.woa.presentation.studio

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.presentation.studio.post.PostWorkActivity
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo

const val EXTRA_COMPLETED_WORK_FRAGMENT_WORK_ID =
    "extra_completed_work_fragment_work_id"

private const val REQUEST_CODE_WRITE_PERMISSION = 1

private const val KEY_HANDLED_STATE = "key_handled_state"

class CompletedWorkFragment : StudioChildFragment<CompletedWorkViewModel>() {

    companion object {
        fun newInstance(workId: Long) = CompletedWorkFragment().apply {
            arguments = bundleOf(
                EXTRA_COMPLETED_WORK_FRAGMENT_WORK_ID to workId
            )
        }
    }

    override val viewModelClass = CompletedWorkViewModel::class.java
    override val layoutId: Int = R.layout.fragment_completed_work
    /**
     * True only after a peek-in fade has finished; toggleOriginalImage updates it at the end of
     * each fade, not when the tap arrives.
     */
    private var peeking = false
    /**
     * The last state that showState acted on. It is null until the first state arrives and is
     * saved as a Serializable, so a recreated fragment remembers it.
     */
    private var handledState: CompletedWorkViewModel.State? = null
    /**
     * Shared with the other screens of the studio navigation graph; used here to report that the
     * work was posted.
     */
    private val studioViewModel: StudioViewModel by navGraphViewModels(R.id.studioGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle gives -1, while arguments without the key give 0, the Bundle
        // default for getLong.
        viewModel.setWorkId(
            arguments?.getLong(EXTRA_COMPLETED_WORK_FRAGMENT_WORK_ID) ?: -1L)
        if (savedInstanceState != null) {
            // Restores the last handled state, so showState recognises a state that the view model
            // redelivers to the new view as already done.
            handledState =
                savedInstanceState.getSerializable(KEY_HANDLED_STATE) as CompletedWorkViewModel.State?
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_HANDLED_STATE, handledState)
    }

    override fun bindUIEvents() {
        view!!.findViewById<TextView>(R.id.tvGalleryButton)
            .throttledClicks()
            .subscribe({ viewModel.postWorkClicked() }, { it.printStackTrace() })
            .addTo(disposables)

        view!!.findViewById<ImageView>(R.id.btnDownload)
            .throttledClicks()
            .subscribe {
                // If the permission still has to be requested, the download starts later from
                // onRequestPermissionsResult instead.
                if (checkWritePermission()) viewModel.downloadWork()
            }
            .addTo(disposables)

        view!!.findViewById<ImageView>(R.id.btnPeek)
            .throttledClicks()
            .subscribe { toggleOriginalImage() }
            .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, ::showState)
        viewModel.workCompletedDate.observe(viewLifecycleOwner, ::showWorkCompletedDate)
        viewModel.workBonusEarned.observe(viewLifecycleOwner, ::showBonusEarned)
        viewModel.workImageUrl.observe(viewLifecycleOwner, ::showWorkImage)
        viewModel.originalImageUrl.observe(viewLifecycleOwner, ::showOriginalImage)
        viewModel.downloadStatusMessageEvents.observe(
            viewLifecycleOwner,
            EventObserver(::showDownloadStatus)
        )
    }

    private fun showBonusEarned(earned: Boolean) {
        view!!.findViewById<TextView>(R.id.tvWorkGiftMessage).setVisibleOrGone(earned)
    }

    private fun showWorkCompletedDate(date: String) {
        view!!.findViewById<TextView>(R.id.tvCompletedLabel).text =
            getString(R.string.studio_completed_work_completed, date)
    }

    private fun showWorkImage(url: String?) {
        url?.let {
            Glide.with(this)
                .load(it)
                .transform(
                    FitCenter(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.work_corner_radius))
                )
                .into(view!!.findViewById<ImageView>(R.id.imgCompletedWork))
        }
    }

    private fun showOriginalImage(url: String?) {
        url?.let {
            Glide.with(this)
                .load(it)
                .transform(
                    FitCenter(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.work_corner_radius))
                )
                .into(view!!.findViewById<ImageView>(R.id.imgOriginal))
        }
    }

    private fun showState(state: CompletedWorkViewModel.State) {
        // LiveData hands its current value to each new observer. Without this check, a rotation
        // while in POST would launch the post screen again. Example: handledState is restored as
        // POST, POST is redelivered, and the method returns at once.
        if (state == handledState) return
        handledState = state
        when (state) {
            CompletedWorkViewModel.State.POST -> navPostWork()
            CompletedWorkViewModel.State.COMPLETE -> showPostSuccess()
            else -> Unit
        }
    }

    private fun navPostWork() {
        // workId stays null until the work has loaded, so a tap before that launches nothing.
        viewModel.workId?.let { PostWorkActivity.launch(requireContext(), this, it) }
    }

    private fun showPostSuccess() {
        // Shows the success alert through the main graph's global action, then tells the studio
        // view model that the work was posted.
        findNavController().navigate(
            NavMainDirections.actionGlobalToSimpleAlertDialog(
                getString(R.string.studio_post_success_alert_title),
                getString(R.string.studio_post_success_alert_subtitle)
            )
        )
        studioViewModel.onWorkPosted()
    }

    private fun toggleOriginalImage() {
        // Example: when peeking is false, willPeek is true, so imgOriginal fades from 0 to 1 and
        // btnPeek turns from 180 to 0 degrees. The next tap after the fade runs both the other
        // way.
        val willPeek = !peeking
        val animTime = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        val imgOriginal = view!!.findViewById<ImageView>(R.id.imgOriginal)

        with(imgOriginal) {
            // The start alpha is forced to the end value of the opposite toggle, so each fade
            // always runs over the full range.
            alpha = if (willPeek) 0f else 1f
            visibility = View.VISIBLE
            animate()
                .alpha(if (willPeek) 1f else 0f)
                .setDuration(animTime)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Hiding ends in GONE only after the fade, once the original image is
                        // fully transparent.
                        if (!willPeek) {
                            imgOriginal.visibility = View.GONE
                        }
                        peeking = willPeek
                    }
                })
        }

        with(view!!.findViewById<ImageView>(R.id.btnPeek)) {
            rotationY = if (willPeek) 180f else 0f
            animate().rotationY(if (willPeek) 0f else 180f).setDuration(animTime)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result of the post work screen
            230 -> if (resultCode == Activity.RESULT_OK) {
                // Moves the state to COMPLETE, which showState turns into the success alert.
                viewModel.onPostSuccess()
            } else {
                // Any other result, including a cancelled one, puts the state back to IDLE so
                // another post can start.
                viewModel.onPostCanceled()
            }
        }
    }

    private fun showDownloadStatus(@StringRes messageRes: Int) {
        showSnackbar(messageRes)
    }

    private fun checkWritePermission(): Boolean {
        // Only API levels 23 through 28 have the runtime grant checked; below 23 and from 29 on,
        // the method returns true without asking.
        var hasPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat
                    .checkSelfPermission(requireActivity(), WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Asks for the permission and reports false, so the download continues only from
                // onRequestPermissionsResult.
                requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 1)
                hasPermission = false
            }
        }
        return hasPermission
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the first result is checked because one permission was requested. An empty
            // array, as when the request is interrupted, is treated as a refusal.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.downloadWork()
            } else {
                showDownloadStatus(R.string.work_download_no_permission)
            }
        }
    }
}
