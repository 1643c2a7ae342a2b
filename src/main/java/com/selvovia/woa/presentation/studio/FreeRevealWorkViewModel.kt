/*
 * Drives a screen that reveals a work's remaining segments as an animation. On creation it loads
 * the work and the promotion, and the loaded work decides the starting state and which image URL
 * to show. A reveal click slices the frame URLs between the revealed and available frame indices
 * and loads them as bitmaps. It then emits them once for animation and records every available
 * segment as revealed. The view reports the end of painting through onPaintComplete; until the
 * work loads, reveal and download do nothing because the work field is null.
 */
package com.selvovia.woa.presentation.studio

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.work.UpdateWorkSegmentsPayload
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

class FreeRevealWorkViewModel(
    application: Application,
    val workId: Long
) : BaseViewModel(application) {

    @Inject
    lateinit var workRepository: WorkRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository

    /**
     * The normal flow is INCOMPLETE, LOADING_FRAMES, ANIMATING_FRAMES, then COMPLETE; a work
     * loaded with every segment already revealed starts at COMPLETE.
     */
    enum class State {
        INCOMPLETE,
        LOADING_FRAMES,
        ANIMATING_FRAMES,
        COMPLETE
    }

    private var work: Work? = null

    private val stateData = MutableLiveData<State>()
    private val workImageUrlData = MutableLiveData<String>()
    private val originalImageUrlData = MutableLiveData<String>()
    private val endDateMessageData = MutableLiveData<String>()
    private val workDownloadStatusMessageData = MutableLiveData<LiveEvent<Int>>()
    private val animationEventsData = MutableLiveData<LiveEvent<List<Bitmap>>>()

    val state: LiveData<State> = stateData
    val workImageUrl: LiveData<String> = workImageUrlData
    val originalImageUrl: LiveData<String> = originalImageUrlData
    val endDateMessage: LiveData<String> = endDateMessageData
    val downloadStatusMessageEvents: LiveData<LiveEvent<Int>> = workDownloadStatusMessageData
    val animationEvents: LiveData<LiveEvent<List<Bitmap>>> = animationEventsData

    /**
     * Injection must run before loadWork and loadPromotion, because both read the lateinit
     * repositories and would throw if they were not yet set.
     */
    init {
        inject()

        loadWork(workId)
        loadPromotion()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun onRevealClicked() {
        work?.let { work ->
            val imageUrls = resolveFrameUrls(work)
            loadFrameImages(imageUrls)
        }
    }

    fun onPaintComplete() {
        stateData.value = State.COMPLETE
    }

    /**
     * The results are posted with postValue because this chain sets no observeOn, so its callbacks
     * may arrive off the main thread; each message is a one-shot string resource id.
     */
    fun downloadWork() {
        work?.let { work ->
            workRepository.saveWorkToDevice(work)
                .subscribeBy(
                    onError = { throwable ->
                        log(throwable)
                        workDownloadStatusMessageData.postValue(LiveEvent(R.string.work_download_error))
                    },
                    onComplete = {
                        workDownloadStatusMessageData.postValue(LiveEvent(R.string.work_download_success))
                    }
                )
        }
    }

    private fun loadWork(id: Long) {
        workRepository.getWork(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onWorkLoaded, ::onLoadError)
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        this.work = work

        // For example, 5 of 5 segments revealed gives COMPLETE, while 3 of 5 gives INCOMPLETE.
        stateData.value = if (work.segmentsRevealed == work.segmentsAvailable)
            State.COMPLETE
        else
            State.INCOMPLETE

        originalImageUrlData.value = work.image.url ?: ""

        // With no segments revealed the outline is shown, otherwise the frame at
        // revealedFrameIndex; the value is null when the work has no outline image or no frames.
        workImageUrlData.value =
            if (work.segmentsRevealed == 0) {
                work.outlineImage?.url
            } else {
                work.animationFrames?.get(work.revealedFrameIndex())
            }
    }

    /**
     * This uses postValue because no observeOn is set; on error it only logs, so endDateMessage
     * stays unset.
     */
    private fun loadPromotion() {
        promotionRepository.loadPromotion()
            .subscribe({ promotion ->
                endDateMessageData.postValue(
                    context.getString(
                        R.string.studio_free_reveal_ended_on,
                        promotion.endDate.format()
                    )
                )
            }, ::logException)
            .addTo(disposables)
    }

    private fun onLoadError(throwable: Throwable) {
        log(throwable)
    }

    private fun resolveFrameUrls(work: Work): List<String> {
        // The start is clamped so a negative revealed index cannot reach slice, and the range is
        // inclusive: a start of 2 and an end of 4 yields frames 2, 3 and 4.
        val startIndex = work.revealedFrameIndex().coerceAtLeast(0)
        val endIndex = work.availableFrameIndex()

        return work.animationFrames?.slice(startIndex..endIndex) ?: listOf()
    }

    /**
     * toList waits for every frame, so the animation receives the whole list at once, in emission
     * order.
     */
    private fun loadFrameImages(urls: List<String>) {
        stateData.value = State.LOADING_FRAMES

        workRepository.loadAnimationFrames(urls)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFramesLoaded, ::onLoadError)
            .addTo(disposables)
    }

    /**
     * The state becomes ANIMATING_FRAMES before the event is emitted, and the segment update then
     * runs asynchronously while the animation plays.
     */
    private fun onFramesLoaded(frames: List<Bitmap>) {
        stateData.value = State.ANIMATING_FRAMES
        animationEventsData.newEvent(frames)

        updateRevealedSegments()
    }

    /**
     * This sends segmentsAvailable as the new revealed count, but the cached work object is not
     * updated locally.
     */
    private fun updateRevealedSegments() {
        work?.let { work ->
            workRepository.updateWorkSegments(UpdateWorkSegmentsPayload(work.id, work.segmentsAvailable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, ::onLoadError)
                .addTo(disposables)
        }
    }

}
