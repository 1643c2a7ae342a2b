/*
 * Drives the studio screen for a single work. setWorkId loads the work together with the current
 * promotion and fills the LiveData fields for image, progress, debt and visibility. Painting runs
 * in three steps: frame images are loaded and sent as an animation event, then onPaintComplete or
 * onSkipPaintClicked sends the revealed segment count to the repository, and the reply moves the
 * state to COMPLETED or IDLE. If the work is not yet processed, painting waits until a realtime
 * update marks it processed. The fields work, shouldStartPainting and waitingForFrames carry this
 * progress between callbacks, which all run on the main thread.
 */
package com.selvovia.woa.presentation.studio

import android.app.Application
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.RealtimeService
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.UpdateWorkSegmentsPayload
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.data.work.WorkUpdateEvent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.ClickSpan
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.zipWith
import io.reactivex.android.schedulers.AndroidSchedulers
import io.socket.emitter.Emitter
import javax.inject.Inject

class CurrentWorkViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var contentRepository: ContentRepository
    @Inject
    lateinit var workRepository: WorkRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository

    /**
     * Every value is written only to stateData by the methods below, so observers of state see one
     * value at a time.
     */
    enum class State { LOADING, IDLE, QUEUED, LOADING_FRAMES, ANIMATING_FRAMES, COMPLETED, ERROR }

    private val stateData = MutableLiveData<State>()
    private val preparingVisibilityData = MutableLiveData<Boolean>()
    private val logToPaintVisibilityData = MutableLiveData<Boolean>()
    private val woaPrestartVisibilityData = MutableLiveData<Boolean>()
    private val woaPrestartContentData = MutableLiveData<CharSequence>()
    private val workImageData = MutableLiveData<String>()
    private val workProgressData = MutableLiveData<Pair<Int, Int>>()
    private val debtAlertVisibilityData = MutableLiveData<Boolean>()
    private val debtTooltipData = MutableLiveData<String>()
    private val animationEvents = MutableLiveData<LiveEvent<List<Bitmap>>>()
    private val workCompletedEvents = MutableLiveData<LiveEvent<Work>>()
    private val howItWorksEvents = MutableLiveData<LiveEvent<Unit>>()

    val state: LiveData<State> get() = stateData
    val preparingVisibility: LiveData<Boolean> get() = preparingVisibilityData
    val logToPaintVisibility: LiveData<Boolean> get() = logToPaintVisibilityData
    val woaPrestartVisibility: LiveData<Boolean> get() = woaPrestartVisibilityData
    val woaPrestartContent: LiveData<CharSequence> get() = woaPrestartContentData
    val workImage: LiveData<String> get() = workImageData
    val workProgress: LiveData<Pair<Int, Int>> get() = workProgressData
    val debtAlertVisibility: LiveData<Boolean> get() = debtAlertVisibilityData
    val debtTooltip: LiveData<String> get() = debtTooltipData
    fun getAnimationEvents(): LiveData<LiveEvent<List<Bitmap>>> = animationEvents
    fun getWorkCompletedEvents(): LiveData<LiveEvent<Work>> = workCompletedEvents
    fun getHowItWorksEvents(): LiveData<LiveEvent<Unit>> = howItWorksEvents

    /**
     * Stays null until onWorkLoaded runs; the paint, skip and update handlers do nothing while it
     * is null.
     */
    private var work: Work? = null
    /**
     * Set when painting is requested before the work has loaded. onWorkLoaded consumes it only if
     * the work is QUEUED.
     */
    private var shouldStartPainting = false
    /**
     * True while a paint request waits for the work to be processed. workUpdateReceived reads it,
     * and loadFrameImages clears it.
     */
    private var waitingForFrames = false
    /**
     * Kept in a field so the same listener instance can be removed in onCleared. The first event
     * argument is treated as the update JSON.
     */
    private val workUpdatesListener = Emitter.Listener {
        workUpdateReceived(it[0].toString())
    }

    init {
        // Must run before loadCustomContent, which uses the injected contentRepository.
        inject()
        stateData.value = State.IDLE
        listenToWorkUpdates()
        loadCustomContent()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    override fun onCleared() {
        RealtimeService.getInstance(context).disconnectWorkUpdatesListener(workUpdatesListener)
        super.onCleared()
    }

    private fun listenToWorkUpdates() {
        RealtimeService.getInstance(context).addWorkUpdatesListener(workUpdatesListener)
    }

    private fun workUpdateReceived(json: String) {
        val update = WorkUpdateEvent.fromJson(json)
        val w = work ?: return
        // Updates for other works, or updates that arrive before any work is loaded, are ignored.
        // Action is taken only when completed is true and the stored work is not yet processed. A
        // null or false completed does nothing.
        if (w.id == update.id) {
            update.completed?.let { processed ->
                if (processed != w.processed && processed) {
                    workRepository.updateWorkProcessedStatus(w, processed)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Frame URLs are resolved from the updated work that the
                                // repository returns, and only then does that work replace the
                                // field.
                                if (waitingForFrames) loadFrameImages(resolveFrameUrls(it))
                                work = it
                            }, ::logException)
                            .addTo(disposables)
                }
            }
        }
    }

    private fun loadWork(workId: Long) {
        val workSingle = workRepository.getWork(workId)
        val promotionSingle = promotionRepository.loadPromotion()
        // zipWith emits only after both requests succeed. If either one fails, onLoadError sets
        // ERROR.
        workSingle.zipWith(promotionSingle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWorkLoaded, this::onLoadError)
                .addTo(disposables)
    }

    private fun onWorkLoaded(data: Pair<Work, Promotion>) {
        val w = data.first
        val promotion = data.second
        work = w
        if (w.segmentsRevealed >= 1) {
            // getOrNull yields null when the revealed index falls outside the frame list, so the
            // image is cleared instead of throwing.
            workImageData.value = w.animationFrames?.getOrNull(w.revealedFrameIndex())
        } else {
            workImageData.value = w.outlineImage?.url
        }
        // For example, 2 segments revealed out of 3 available gives QUEUED, and 3 out of 3 gives
        // IDLE.
        if (w.segmentsRevealed < w.segmentsAvailable) {
            stateData.value = State.QUEUED
            if (shouldStartPainting) {
                shouldStartPainting = false
                onPaintClicked()
            }
        } else {
            stateData.value = State.IDLE
        }
        // Progress is points out of a fixed 100, and missing points count as 0.
        workProgressData.value = Pair(w.totalPoints ?: 0, 100)
        debtAlertVisibilityData.value = (w.workDebt ?: 0) > 0
        debtTooltipData.value = String.format(context.getString(R.string.studio_current_work_debt), w.workDebt)
        // This is shown only when there are no points and the promotion has started, so it never
        // shows together with the prestart message.
        logToPaintVisibilityData.value = (w.totalPoints ?: 0) == 0 && promotion.hasStarted
        woaPrestartVisibilityData.value = !promotion.hasStarted
    }

    private fun onLoadError(e: Throwable) {
        log(e)
        stateData.value = State.ERROR
    }

    internal fun loadFrameImages(urls: List<String>) {
        // Cleared first so that a later realtime update cannot start a second frame load.
        waitingForFrames = false
        stateData.value = State.LOADING_FRAMES
        workRepository.loadAnimationFrames(urls)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFramesLoaded, this::onLoadError)
                .addTo(disposables)
    }

    private fun onFramesLoaded(frames: List<Bitmap>) {
        stateData.value = State.ANIMATING_FRAMES
        animationEvents.newEvent(frames)
    }

    private fun updateRevealedSegments() {
        stateData.value = State.LOADING
        val w = work ?: return
        // Sends segmentsAvailable as the new revealed count, which reveals every available segment
        // at once.
        workRepository.updateWorkSegments(UpdateWorkSegmentsPayload(w.id, w.segmentsAvailable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWorkUpdated, this::onLoadError)
                .addTo(disposables)
    }

    /**
     * Only the returned work's userCompleted flag is read here; the parameter shadows the work
     * field.
     */
    private fun onWorkUpdated(work: Work) {
        if (work.userCompleted) {
            workCompletedEvents.newEvent(work)
            stateData.value = State.COMPLETED
        } else {
            stateData.value = State.IDLE
        }
    }

    internal fun resolveFrameUrls(work: Work): List<String> {
        // The slice is inclusive at both ends. Revealed index 2 and available index 4 give frames
        // 2, 3 and 4. A negative revealed index becomes 0, and missing frames give an empty list.
        val start = work.revealedFrameIndex().coerceAtLeast(0)
        val end = work.availableFrameIndex()
        val resolvedFrames = work.animationFrames?.slice(start..end)
        return resolvedFrames ?: emptyList()
    }

    private fun loadCustomContent() {
        contentRepository.getCustomContent(
                CustomContent.CustomContentCategory.STUDIO,
                CustomContent.CustomContentKey.PRESTART_WORK_MESSAGE
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The HTML is turned into a Spanned first, and then its links are rewired.
                    woaPrestartContentData.value = replaceDefaultUrlSpan(it.contentHtml.formatHtml())
                }, ::logException)
                .addTo(disposables)
    }

    // Swaps link spans for click spans that open the how-it-works screen
    private fun replaceDefaultUrlSpan(spanned: Spanned): Spanned {
        // A SpannableString copy is needed because spans cannot be removed from a plain Spanned.
        val spannable = SpannableString(spanned)
        spannable.getSpans(0, spanned.length, URLSpan::class.java).forEach {
            // Positions come from the original text, which matches the copy character for
            // character.
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            spannable.removeSpan(it)
            spannable.setSpan(ClickSpan { showHowItWorksScreen() }, start, end, 0)
        }
        return spannable
    }

    internal fun showHowItWorksScreen() {
        howItWorksEvents.newEvent()
    }

    fun startPainting() {
        // Painting is deferred until onWorkLoaded if the work has not arrived yet.
        if (work == null) {
            shouldStartPainting = true
        } else {
            onPaintClicked()
        }
    }

    fun onPaintClicked() {
        work?.let {
            // An unprocessed work shows LOADING_FRAMES and waits for workUpdateReceived to load
            // the frames.
            if (it.processed) {
                loadFrameImages(resolveFrameUrls(it))
            } else {
                stateData.value = State.LOADING_FRAMES
                waitingForFrames = true
            }
        }
    }

    fun onSkipPaintClicked() {
        work?.let {
            // Skipping jumps straight to the frame at the available index, then takes the same
            // completion path as a finished animation.
            workImageData.value = it.animationFrames?.getOrNull(it.availableFrameIndex())
        }
        onPaintComplete()
    }

    fun onPaintComplete() {
        updateRevealedSegments()
    }

    fun setWorkId(workId: Long) {
        // Only id 0 shows the preparing view. Only positive ids load, so a negative id does
        // neither.
        preparingVisibilityData.value = workId == 0L
        if (workId > 0) {
            loadWork(workId)
        }
    }
}
