/*
 * Runs the finalize screen as a state machine whose State is exposed as LiveData. setWorkId loads
 * the work, then moves from LOADING to IDLE, or to ERROR if the load fails, and publishes the
 * work's last animation frame as its image. The screen reports posting steps through
 * onPostButtonClicked, onPostSuccess and onPostCanceled. Both onPostSuccessAcknowledged and a
 * successful onSkipPostClicked end in doAfterPosting, which chooses between GIFT_POINTS and
 * COMPLETE. Repositories are field-injected in init, and every subscription is added to the base
 * class's disposables.
 */
package com.selvovia.woa.presentation.studio

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class FinalizeWorkViewModel(application: Application) : BaseViewModel(application) {
    private val stateData = MutableLiveData<State>()
    private val workImageData = MutableLiveData<String>()
    /**
     * Stays null until onWorkLoaded runs, so until then onSkipPostClicked does nothing and
     * getWorkId returns null.
     */
    private var work: Work? = null

    @Inject
    lateinit var workRepository: WorkRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // Must run before any repository is used, because the repositories are lateinit fields
        // filled by injection.
        inject()
        stateData.value = State.LOADING
    }

    fun getState(): LiveData<State> {
        return stateData
    }

    fun getWorkImage(): LiveData<String> {
        return workImageData
    }

    enum class State {
        LOADING,
        IDLE,
        POSTING,
        POST_SUCCESS,
        GIFT_POINTS,
        COMPLETE,
        ERROR
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadWork(workId: Long) {
        workRepository.getWork(workId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onWorkLoaded, this::onLoadError)
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        this.work = work
        stateData.value = State.IDLE
        // Null when the work has no frame list or the list is empty; for frames [a, b, c] the
        // image is c.
        workImageData.value = work.animationFrames?.lastOrNull()
    }

    private fun onLoadError(err: Throwable) {
        log(err)
        stateData.value = State.ERROR
    }

    private fun doAfterPosting() {
        // zip emits only once both the promotion and the current user have loaded; if either
        // fails, logException handles it and the state is left unchanged.
        Singles.zip(promotionRepository.loadPromotion(), userRepository.loadCurrentUser())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // For example, a work with a parentWorkBonus, friends disabled, teams enabled and
                // a user without a team gives COMPLETE; the same case with a team gives
                // GIFT_POINTS.
                if (work?.parentWorkBonus != null &&
                    (it.first.friendsEnabled || (it.first.teamsEnabled && it.second.hasTeam()))
                ) {
                    stateData.value = State.GIFT_POINTS
                } else {
                    stateData.value = State.COMPLETE
                }
            }, ::logException)
            .addTo(disposables)
    }

    fun onPostButtonClicked() {
        stateData.value = State.POSTING
    }

    fun onSkipPostClicked() {
        work?.let {
            stateData.value = State.LOADING
            // The state returns to IDLE only after the flag update succeeds; on failure the error
            // is logged and the state stays LOADING.
            workRepository.updateWorkFlags(it.id, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stateData.value = State.IDLE
                    doAfterPosting()
                }, ::logException)
                .addTo(disposables)
        }
    }

    fun onPostSuccess() {
        stateData.value = State.POST_SUCCESS
    }

    fun onPostSuccessAcknowledged() {
        doAfterPosting()
    }

    fun onPostCanceled() {
        stateData.value = State.IDLE
    }

    fun setWorkId(workId: Long) {
        stateData.value = State.LOADING
        loadWork(workId)
    }

    fun getWorkId(): Long? {
        return work?.id
    }
}
