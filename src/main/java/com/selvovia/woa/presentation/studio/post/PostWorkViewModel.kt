/*
 * Drives a multi-step screen for posting a work, exposing each step's state and button setup as
 * LiveData. Loading the work triggers loading of art frames matching its aspect, which moves the
 * screen into frame choice. Pressing next in FRAME fixes the focused frame and opens the FORM
 * step, where a non-blank title enables posting. Pressing back returns from FORM or POST_ERROR to
 * FRAME, and cancels from any other state. All repository results are observed on the main thread
 * and added to the inherited disposables.
 */
package com.selvovia.woa.presentation.studio.post

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.frame.ArtFrame
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.work.PostWorkPayload
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * workId identifies the work loaded at start and is sent again in the post payload.
 */
class PostWorkViewModel(application: Application, private val workId: Long) : BaseViewModel(application) {

    @Inject lateinit var workRepository: WorkRepository
    @Inject lateinit var promotionRepository: PromotionRepository

    private val stateData = MutableLiveData<State>()
    private val workImageData = MutableLiveData<String>()
    private val framesData = MutableLiveData<List<ArtFrame>>()
    private val focusedFrameData = MutableLiveData<ArtFrame>()
    private val nextButtonEnabledData = MutableLiveData<Boolean>()
    private val nextButtonTextData = MutableLiveData<Int>()
    private val errorEventsData = MutableLiveData<LiveEvent<Int>>()

    private var titleText = ""
    private var descriptionText = ""
    private var selectedFrame: ArtFrame? = null

    val state: LiveData<State> = stateData
    val workImage: LiveData<String> = workImageData
    val frames: LiveData<List<ArtFrame>> = framesData
    val focusedFrame: LiveData<ArtFrame> = focusedFrameData
    val nextButtonEnabled: LiveData<Boolean> = nextButtonEnabledData
    val nextButtonText: LiveData<Int> = nextButtonTextData
    val errorEvents: LiveData<LiveEvent<Int>> = errorEventsData

    init {
        inject()
    }

    /**
     * Runs from init, so the repositories are injected before loadWork uses them; the screen
     * starts in LOADING with the next button disabled.
     */
    override fun inject() {
        WoaApplication.appComponent.inject(this)

        stateData.value = State.LOADING
        nextButtonEnabledData.value = false

        loadWork(workId)
    }

    private fun loadWork(workId: Long) {
        workRepository
            .getWork(workId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onWorkLoaded, this::onWorkLoadError)
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        loadFrames(work)
        // The shown image is the last entry of animationFrames, or null when that list is null or
        // empty.
        workImageData.value = work.animationFrames?.lastOrNull()
    }

    private fun onWorkLoadError(throwable: Throwable) {
        throwable.log()
        stateData.value = State.LOAD_ERROR
    }

    /**
     * Only frames whose category equals the work's aspect are kept, and ArtFrame.emptyFrame() is
     * put first, so a successful load always yields at least one entry; for example, three
     * matching frames give a list of four.
     */
    private fun loadFrames(work: Work) {
        workRepository
            .getArtFrames()
            .map { frames -> frames.filter { it.category == work.aspect } }
            .map { frames ->
                listOf(ArtFrame.emptyFrame()) + frames
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFramesLoaded, this::onFramesLoadError)
            .addTo(disposables)
    }

    private fun onFramesLoaded(loadedFrames: List<ArtFrame>) {
        framesData.value = loadedFrames
        // Focus starts on the first entry, which is the prepended empty frame.
        loadedFrames.firstOrNull()?.let { focusedFrameData.value = it }
        showFramesState()
    }

    /**
     * Also used by back navigation from FORM or POST_ERROR, which re-enables next and restores the
     * "next" label.
     */
    private fun showFramesState() {
        stateData.value = State.FRAME
        nextButtonEnabledData.value = true
        nextButtonTextData.value = R.string.post_work_next
    }

    private fun onFramesLoadError(throwable: Throwable) {
        throwable.log()
        stateData.value = State.LOAD_ERROR
        errorEventsData.newEvent(R.string.post_frames_load_error)
    }

    /**
     * Does nothing if no frame is focused; otherwise the focused frame becomes the one posted, and
     * next stays disabled until onTitleTextChanged sees a non-blank title.
     */
    private fun onFrameSelected() {
        focusedFrameData.value?.let {
            selectedFrame = it
            nextButtonTextData.value = R.string.post_work_post
            nextButtonEnabledData.value = false
            stateData.value = State.FORM
        }
    }

    private fun postWork() {
        stateData.value = State.LOADING
        // Falls back to an empty string when no frame is selected or its image or url is null.
        val imageUrl = selectedFrame?.image?.url ?: ""
        val postPayload = PostWorkPayload(workId, titleText, descriptionText, imageUrl)
        workRepository
            .postWork(postPayload)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onWorkPosted, this::onPostError)
            .addTo(disposables)
    }

    private fun onWorkPosted(work: Work) {
        stateData.value = State.COMPLETE
    }

    private fun onPostError(throwable: Throwable) {
        throwable.log()
        stateData.value = State.POST_ERROR
        errorEventsData.newEvent(R.string.post_post_error)
    }

    fun onFrameFocused(frame: ArtFrame) {
        focusedFrameData.value = frame
    }

    fun onTitleTextChanged(text: CharSequence) {
        titleText = text.toString()
        // Outside FORM the text is stored but the button is left alone, so in FRAME the next
        // button stays enabled.
        if (stateData.value == State.FORM) {
            nextButtonEnabledData.value = titleText.isNotBlank()
        }
    }

    fun onDescriptionTextChanged(text: CharSequence) {
        descriptionText = text.toString()
    }

    /**
     * In POST_ERROR the next button retries the post with the stored title, description and frame;
     * other states ignore the click.
     */
    fun onNextButtonClicked() {
        when (stateData.value) {
            State.FRAME -> onFrameSelected()
            State.FORM, State.POST_ERROR -> postWork()
        }
    }

    fun onBackButtonClicked() {
        when (stateData.value) {
            // Any other state maps to CANCELED, including LOADING while a post is in flight.
            State.FORM, State.POST_ERROR -> showFramesState()
            else -> stateData.value = State.CANCELED
        }
    }

    enum class State {
        LOADING,
        FRAME,
        FORM,
        LOAD_ERROR,
        POST_ERROR,
        CANCELED,
        COMPLETE
    }
}
