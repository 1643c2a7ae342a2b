/*
 * Shows one posted work on screen through LiveData. setWorkId loads the work from the repository,
 * and onWorkLoaded keeps it and fills in the title, date, bonus flag and image values. That kept
 * work is shared by onViewArtClicked and downloadWork, which do nothing until a load has
 * succeeded. Gallery navigation and download results are sent as one-time LiveEvent values.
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
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

class PostedWorkViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the image URL and the work's aspect together, so the view gets both in a single
     * update.
     */
    data class WorkImageData(val url: String?, val aspect: Work.Aspect)

    @Inject
    lateinit var workRepository: WorkRepository

    private val _workImageData = MutableLiveData<WorkImageData>()
    private val _originalImageUrlData = MutableLiveData<String>()
    private val _workTitleData = MutableLiveData<String>()
    private val _workCompletedDateData = MutableLiveData<String>()
    private val _workBonusEarnedData = MutableLiveData<Boolean>()
    private val _galleryNavEvents = MutableLiveData<LiveEvent<Long>>()
    private val _workDownloadStatusMessageData = MutableLiveData<LiveEvent<Int>>()

    init {
        // workRepository is lateinit and is set only here, so it must run before setWorkId reaches
        // loadWork.
        inject()
    }

    val workImageData: LiveData<WorkImageData> get() = _workImageData
    val originalImageUrl: LiveData<String> get() = _originalImageUrlData
    val workTitle: LiveData<String> get() = _workTitleData
    val workCompletedDate: LiveData<String> get() = _workCompletedDateData
    val workBonusEarned: LiveData<Boolean> get() = _workBonusEarnedData
    val galleryNavEvents: LiveData<LiveEvent<Long>> get() = _galleryNavEvents
    val downloadStatusMessageEvents: LiveData<LiveEvent<Int>> get() = _workDownloadStatusMessageData

    private var work: Work? = null

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadWork(workId: Long) {
        // Results come back on the main thread, which lets onWorkLoaded use value rather than
        // postValue. The subscription is kept in disposables.
        workRepository.getWork(workId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onWorkLoaded, ::onLoadError)
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        this.work = work
        // A null title, date or original URL becomes an empty string, so observers never get null.
        _workTitleData.value = work.title ?: ""
        _workCompletedDateData.value = work.completedOn?.format() ?: ""
        _workBonusEarnedData.value = work.parentWorkBonus != null
        // The last animation frame is the displayed image; with no frames, or an empty list, the
        // URL is null.
        _workImageData.value = WorkImageData(work.animationFrames?.lastOrNull(), work.aspect)
        _originalImageUrlData.value = work.image.url ?: ""
    }

    /**
     * A failure is only logged, so work stays null if no earlier load succeeded.
     */
    private fun onLoadError(e: Throwable) {
        log(e)
    }

    fun setWorkId(workId: Long){
        loadWork(workId)
    }

    fun onViewArtClicked() {
        // No event is sent when no work is loaded or its postId is null.
        work?.postId?.let { newEvent(_galleryNavEvents, it) }
    }

    /**
     * The callbacks have no observeOn, so they post with postValue. The message is a string
     * resource id.
     */
    fun downloadWork() {
        work?.let { loadedWork ->
            workRepository.saveWorkToDevice(loadedWork)
                .subscribeBy(
                    onError = {
                        log(it)
                        _workDownloadStatusMessageData.postValue(LiveEvent(R.string.work_download_error))
                    },
                    onComplete = { _workDownloadStatusMessageData.postValue(LiveEvent(R.string.work_download_success)) }
                )
        }
    }
}
