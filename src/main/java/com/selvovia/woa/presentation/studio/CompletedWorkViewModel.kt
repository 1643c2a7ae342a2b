/*
 * Holds the completed-work screen's state. It loads one work from WorkRepository, turns the work's
 * fields into LiveData values for display, and tracks the post flow as a three-value State.
 * setWorkId must be called first, because workId and downloadWork both do nothing until the work
 * has loaded.
 */
package com.selvovia.woa.presentation.studio

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

class CompletedWorkViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var workRepository: WorkRepository

    private val stateData = MutableLiveData<State>()
    private val workImageUrlData = MutableLiveData<String>()
    private val originalImageUrlData = MutableLiveData<String>()
    private val workBonusEarnedData = MutableLiveData<Boolean>()
    private val workCompletedDateData = MutableLiveData<String>()
    private val workDownloadStatusMessageData = MutableLiveData<LiveEvent<Int>>()

    /**
     * Null until loadWork succeeds; it stays null if loading fails, because onLoadError only logs.
     */
    private var work: Work? = null

    val state: LiveData<State>
        get() = stateData

    val workImageUrl: LiveData<String>
        get() = workImageUrlData

    val originalImageUrl: LiveData<String>
        get() = originalImageUrlData

    val workBonusEarned: LiveData<Boolean>
        get() = workBonusEarnedData

    val workCompletedDate: LiveData<String>
        get() = workCompletedDateData

    val downloadStatusMessageEvents: LiveData<LiveEvent<Int>>
        get() = workDownloadStatusMessageData

    init {
        // Injection runs first, so workRepository is set before setWorkId can use it.
        inject()

        stateData.value = State.IDLE
    }

    override fun inject() = WoaApplication.appComponent.inject(this)

    private fun loadWork(workId: Long) {
        workRepository
            .getWork(workId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onWorkLoaded, this::onLoadError)
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        this.work = work
        // A missing completion date shows as an empty string. The work image is the last animation
        // frame, or null when there are no frames. The bonus flag is true only when a parent work
        // bonus exists.
        workCompletedDateData.value =
            work.completedOn?.format().orEmpty()
        workImageUrlData.value = work.animationFrames?.lastOrNull()
        workBonusEarnedData.value = work.parentWorkBonus != null
        originalImageUrlData.value = work.image.url.orEmpty()
    }

    private fun onLoadError(e: Throwable) {
        log(e)
    }

    /**
     * Each call starts a fresh load, and the fragment calls it on every onViewCreated.
     */
    fun setWorkId(workId: Long) = loadWork(workId)

    fun postWorkClicked() {
        stateData.value = State.POST
    }

    fun onPostSuccess() {
        stateData.value = State.COMPLETE
    }

    fun onPostCanceled() {
        stateData.value = State.IDLE
    }

    val workId: Long?
        get() = work?.id

    /**
     * No scheduler is chosen here. postValue accepts calls from any thread, so each message
     * reaches the fragment, wrapped as a LiveEvent, whichever thread saveWorkToDevice finishes on.
     */
    fun downloadWork() {
        work?.let { work ->
            workRepository
                .saveWorkToDevice(work)
                .subscribeBy(
                    onError = {
                        log(it)

                        workDownloadStatusMessageData.postValue(
                            LiveEvent(R.string.work_download_error)
                        )
                    },
                    onComplete = {
                        workDownloadStatusMessageData.postValue(
                            LiveEvent(R.string.work_download_success)
                        )
                    }
                )
        }
    }

    /**
     * IDLE is the resting state, POST asks the fragment to open the post screen, and COMPLETE
     * follows a successful post; onPostCanceled returns to IDLE.
     */
    enum class State {
        IDLE,
        POST,
        COMPLETE
    }
}
