/*
 * Runs the screen for posting a work: the user first picks an art frame from a horizontal list,
 * then fills in a title and description. Clicks and text changes flow into PostWorkViewModel, and
 * the view model's LiveData drives which section is visible, the preview images and the next
 * button. A frame tap goes from the cell binder through frameClicksRelay to the view model, which
 * publishes the focused frame back so the list is rebuilt with the new selection. The view model's
 * COMPLETE or CANCELED state closes the activity with a result for the caller.
 */
package com.selvovia.woa.presentation.studio.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.frame.ArtFrame
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.extensions.transientMessage
import com.selvovia.woa.util.glide.AlwaysCrossFadeFactory
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_post_work.*

const val EXTRA_POST_WORK_WORK_ID   = "extra_post_work_work_id"
/**
 * Request code used by launch, so the calling fragment gets the result under 230.
 */
const val REQUEST_POST_WORK         = 230

class PostWorkActivity : BaseActivity() {
    override val layoutId = R.layout.activity_post_work
    private lateinit var viewModel: PostWorkViewModel
    /**
     * Shared by every frame cell binder; the activity subscribes to it once in bindUIEvents.
     */
    private val frameClicksRelay = PublishRelay.create<ArtFrame>()
    private val adapter = ViewModelListAdapter().apply {
        // Type 0 matches ArtFrameListItem.TYPE, so every frame row is drawn by this binder.
        registerBinder(ArtFrameImageBinder(0, frameClicksRelay))
    }

    companion object {
        /**
         * The extra key and request code here have the same values as EXTRA_POST_WORK_WORK_ID and
         * REQUEST_POST_WORK. The result arrives in the fragment, not its activity.
         */
        fun launch(context: Context, fragment: Fragment, workId: Long) {
            val intent = Intent(context, PostWorkActivity::class.java)
            intent.putExtras(bundleOf(
                "extra_post_work_work_id" to workId
            ))
            fragment.startActivityForResult(intent, 230)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupRecyclerView()

        tvFrameMessage.text = getString(R.string.post_work_select_frame).formatHtml()

        etDescription.imeOptions = EditorInfo.IME_ACTION_DONE
        etDescription.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // The view model must exist before observing and binding, since both use the lateinit
        // viewModel and would throw if it were not yet set.
        initViewModel()
        observeViewModel()
        bindUIEvents()
    }

    private fun setupRecyclerView() {
        // Turning off change animations lets a cell whose selected flag flips be redrawn in place
        // instead of cross-faded; the cast relies on the default animator being a
        // SimpleItemAnimator.
        rvFrames.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (rvFrames.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvFrames.adapter = adapter
    }

    private fun initViewModel() {
        // A missing extra gives -1 as the work id.
        val workId = intent.getLongExtra("extra_post_work_work_id", -1)
        // The factory is needed to pass the work id into the view model's constructor; the
        // provider keeps the same instance across configuration changes.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(aClass: Class<T>): T {
                return PostWorkViewModel(application, workId) as T
            }
        }).get(PostWorkViewModel::class.java)
    }

    private fun bindUIEvents() {
        // Every subscription goes into disposables, and any error is logged instead of crashing.
        lytNegativeButton.clicks()
                .subscribe({ viewModel.onBackButtonClicked() }, ::logException)
                .addTo(disposables)

        tvPositiveButton.throttledClicks()
                .subscribe({ viewModel.onNextButtonClicked() }, ::logException)
                .addTo(disposables)

        etTitle.textChanges()
                .subscribe({ viewModel.onTitleTextChanged(it) }, ::logException)
                .addTo(disposables)

        etDescription.textChanges()
                .subscribe({ viewModel.onDescriptionTextChanged(it) }, ::logException)
                .addTo(disposables)

        frameClicksRelay
                .subscribe(::onFrameClicked, ::logException)
                .addTo(disposables)
    }

    private fun observeViewModel() {
        viewModel.state.observe(this, Observer { showState(it) })
        viewModel.workImage.observe(this, Observer { showWorkImage(it) })
        viewModel.focusedFrame.observe(this, Observer { showFocusedFrame(it) })
        viewModel.nextButtonEnabled.observe(this, Observer { showNextButtonEnabled(it) })
        viewModel.nextButtonText.observe(this, Observer { showNextButtonText(it) })

        viewModel.errorEvents.observe(this, EventObserver { showErrorEvent(it) })
    }

    private fun showNextButtonEnabled(enabled: Boolean) {
        tvPositiveButton.isEnabled = enabled
    }

    private fun showNextButtonText(textRes: Int) {
        tvPositiveButton.setText(textRes)
    }

    private fun showWorkImage(url: String?) {
        if (url != null) {
            Glide.with(this)
                    .load(url)
                    .transition(DrawableTransitionOptions.with(AlwaysCrossFadeFactory()))
                    .into(imgWork)
        }
    }

    /**
     * Rebuilds the whole list so that only the frame whose id matches is selected; if the frame
     * list has no value yet, the list is left as it is. For example, with frames 4, 7 and 9 and
     * frame 7 focused, only the second row is marked selected.
     */
    private fun showFocusedFrame(frame: ArtFrame) {
        viewModel.frames.value?.let {
            adapter.submitList(it.map { ArtFrameListItem(it, it.id == frame.id) })
        }
        val url = frame.image?.url
        // A frame without an image URL clears the preview instead of leaving the previous frame
        // shown.
        if (url != null) {
            Glide.with(this)
                    .load(url)
                    .transition(DrawableTransitionOptions.with(AlwaysCrossFadeFactory()))
                    .into(imgFrame)
        } else {
            imgFrame.setImageDrawable(null)
        }
    }

    private fun showState(state: PostWorkViewModel.State) {
        when (state) {
            // Loading disables both buttons and shows the progress bar.
            PostWorkViewModel.State.LOADING -> showLoading(true)
            PostWorkViewModel.State.FRAME -> showFrames()
            PostWorkViewModel.State.FORM -> showForm()
            // After a load error the user can only go back, since the next button stays disabled.
            PostWorkViewModel.State.LOAD_ERROR -> showLoadError()
            PostWorkViewModel.State.POST_ERROR -> showPostError()
            PostWorkViewModel.State.CANCELED -> showCanceled()
            PostWorkViewModel.State.COMPLETE -> showComplete()
        }
    }

    private fun showFrames() {
        showLoading(false)
        lytPostForm.setVisibleOrGone(false)
        tvFrameMessage.setVisibleOrGone(true)
        rvFrames.setVisibleOrGone(true)
    }

    private fun showForm() {
        showLoading(false)
        tvFrameMessage.setVisibleOrGone(false)
        rvFrames.setVisibleOrGone(false)
        lytPostForm.setVisibleOrGone(true)
        // Sends the current title again when the form appears, so the view model works from text
        // that was typed before this state.
        viewModel.onTitleTextChanged(etTitle.text)
    }

    private fun showLoading(loading: Boolean) {
        lytNegativeButton.isEnabled = !loading
        tvPositiveButton.isEnabled = !loading
        progressPost.setVisibleOrGone(loading)
    }

    private fun showLoadError() {
        lytNegativeButton.isEnabled = true
        tvPositiveButton.isEnabled = false
        progressPost.setVisibleOrGone(false)
    }

    private fun showPostError() {
        showLoading(false)
    }

    private fun showComplete() {
        // The calling fragment gets RESULT_OK with request code 230.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun showErrorEvent(messageRes: Int) {
        // Error events are shown as a short message tied to the next button.
        tvPositiveButton.transientMessage(messageRes)
    }

    private fun onFrameClicked(frame: ArtFrame) {
        viewModel.onFrameFocused(frame)
    }
}
