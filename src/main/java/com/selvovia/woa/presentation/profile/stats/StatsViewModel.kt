/*
 * Starts in LOADING and asks the user repository for the statistics once, when it is built.
 * Success publishes the stats and then IDLE; failure logs the error and publishes ERROR. Nothing
 * here retries a failed load.
 */
package com.selvovia.woa.presentation.profile.stats

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.Stats
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Holds the current user's promotion statistics and a load state.
 */
class StatsViewModel(application: Application) : BaseViewModel(application) {

    enum class State { LOADING, IDLE, ERROR }

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var promotionRepository: PromotionRepository

    private val stateData = MutableLiveData<State>()
    private val statsData = MutableLiveData<Stats>()

    val state: LiveData<State>
        get() = stateData
    val stats: LiveData<Stats>
        get() = statsData

    init {
        // Injection has to come before loadStats, which reads userRepository.
        inject()

        // LOADING is set before the request starts, so the first value observers see is the
        // progress state.
        stateData.value = State.LOADING
        loadStats()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadStats() {
        userRepository.loadStats()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStatsLoaded, ::onLoadError)
            .addTo(disposables)
    }

    private fun onStatsLoaded(stats: Stats) {
        // The stats are set before IDLE, so the layout is already filled when the state makes it
        // visible.
        statsData.value = stats
        stateData.value = State.IDLE
    }

    private fun onLoadError(e: Throwable) {
        logException(e)
        // No stats are published on failure; any earlier value stays in statsData.
        stateData.value = State.ERROR
    }
}
