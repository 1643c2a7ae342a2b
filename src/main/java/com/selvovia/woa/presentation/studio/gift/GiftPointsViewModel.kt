package com.selvovia.woa.presentation.studio.gift

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.data.work.BonusPoints
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class GiftPointsViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var workRepository: WorkRepository
    @Inject
    lateinit var friendshipRepository: FriendshipRepository


    private val stateData = MutableLiveData<State>()
    private val sendButtonVisibilityData = MutableLiveData<Boolean>()

    private lateinit var work: Work

    val state: LiveData<State>
        get() = stateData
    val sendButtonVisibility: LiveData<Boolean>
        get() = sendButtonVisibilityData

    init {
        inject()
        stateData.value = GiftPointsViewModel.State.LOADING
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    // Loads the work and the eligible recipients together; each result is handled as it arrives
    private fun loadWork(workId: Long) {
        Singles.zip(
            workRepository.getWork(workId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::onWorkLoaded),
            friendshipRepository.fetchUsersEligibleForGift()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::onUsersLoaded)
        )
            .subscribe({ stateData.value = GiftPointsViewModel.State.IDLE },
                ::onLoadError
            )
            .addTo(disposables)
    }

    private fun onWorkLoaded(work: Work) {
        this.work = work
    }

    private fun onUsersLoaded(users: List<EligibleForGiftUser>) {
        sendButtonVisibilityData.value = users.isNotEmpty()
    }

    private fun onLoadError(e: Throwable) {
        log(e)
        stateData.value = GiftPointsViewModel.State.ERROR
    }

    private fun acceptBonusPoints(bonusId: Long) {
        workRepository
            .acceptBonusPoints(bonusId)
            .andThen(workRepository.updateWorkFlags(work.id, madeBonusChoice = true))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBonusPointsAccepted() },
                ::onAcceptError
            )
            .addTo(disposables)
    }

    private fun onBonusPointsAccepted() {
        stateData.value = GiftPointsViewModel.State.COMPLETE
    }

    private fun onAcceptError(e: Throwable) {
        log(e)
        stateData.value = GiftPointsViewModel.State.ERROR
    }

    private fun declineBonusPoints(bonusId: Long) {
        workRepository
            .declineBonusPoints(bonusId)
            .andThen(workRepository.updateWorkFlags(work.id, madeBonusChoice = true))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBonusPointsDeclined() },
                ::onDeclineError
            )
            .addTo(disposables)
    }

    private fun onBonusPointsDeclined() {
        stateData.value = GiftPointsViewModel.State.COMPLETE
    }

    private fun onDeclineError(e: Throwable) {
        log(e)
        stateData.value = GiftPointsViewModel.State.ERROR
    }

    fun onKeepPointsClicked() {
        val bonusId = work.parentWorkBonus?.id
        if (bonusId != null) {
            stateData.value = GiftPointsViewModel.State.LOADING
            acceptBonusPoints(bonusId)
        } else {
            stateData.value = GiftPointsViewModel.State.ERROR
        }
    }

    fun onDiscardPointsClicked() {
        val bonusId = work.parentWorkBonus?.id
        if (bonusId != null) {
            stateData.value = GiftPointsViewModel.State.LOADING
            declineBonusPoints(bonusId)
        } else {
            stateData.value = GiftPointsViewModel.State.ERROR
        }
    }

    fun setWorkId(workId: Long) {
        loadWork(workId)
    }

    fun getBonusPoints(): BonusPoints? {
        return work.parentWorkBonus
    }

    enum class State {
        LOADING,
        IDLE,
        ERROR,
        COMPLETE
    }
}
