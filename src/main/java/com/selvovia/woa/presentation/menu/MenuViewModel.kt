/*
 * Builds the menu screen's state from the promotion and current-user repositories. After
 * injection, the view model subscribes to their update streams and copies promotion settings and
 * the user's stats flag into private MutableLiveData fields, which are exposed as read-only
 * LiveData. It then starts one refresh each of the promotion, notifications and current user, and
 * discards their results. Every subscription goes into the inherited disposables, and any error is
 * passed to logException.
 */
package com.selvovia.woa.presentation.menu

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class MenuViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var userRepository: UserRepository

    private val logoData = MutableLiveData<String>()
    /**
     * The getter calls distinct() on every access, so callers should read the property once and
     * keep the result.
     */
    val logo: LiveData<String>
        get() = logoData.distinct()

    private val teamAvailabilityData = MutableLiveData<Boolean>()
    val teamAvailability: LiveData<Boolean>
        get() = teamAvailabilityData.distinct()

    private val wallAvailabilityData = MutableLiveData<Boolean>()
    val wallAvailability: LiveData<Boolean>
        get() = wallAvailabilityData.distinct()

    private val tipsAvailabilityData = MutableLiveData<Boolean>()
    val tipsAvailability: LiveData<Boolean>
        get() = tipsAvailabilityData.distinct()

    private val feedbackVisibilityData = MutableLiveData<Boolean>()
    val feedbackVisible: LiveData<Boolean>
        get() = feedbackVisibilityData.distinct()

    /**
     * Starts as false, so stats stay unavailable until a user emission arrives; the other fields
     * start with no value.
     */
    private val statsAvailabilityData = MutableLiveData<Boolean>(false)
    val statsAvailable: LiveData<Boolean>
        get() = statsAvailabilityData.distinct()

    private val wallLabelData = MutableLiveData<String>()
    /**
     * Unlike its siblings, this is returned directly without distinct().
     */
    val wallLabel: LiveData<String>
        get() = wallLabelData

    /**
     * inject() must run first, because the lateinit repositories used by the next two calls would
     * throw if read before injection.
     */
    init {
        inject()
        listenToDataUpdates()
        refreshData()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun listenToDataUpdates() {
        // Results are moved to the main thread because LiveData.value may only be set there.
        promotionRepository.loadPromotionWithUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ promotion ->
                    wallLabelData.value = promotion.wallLabel
                    teamAvailabilityData.value = promotion.teamsEnabled
                    wallAvailabilityData.value = promotion.wallEnabled
                    // Tips availability follows hasStarted rather than a dedicated flag.
                    tipsAvailabilityData.value = promotion.hasStarted
                    feedbackVisibilityData.value = promotion.feedbackEnabled
                    logoData.value = promotion.logoUrl
                }, ::logException)
                .addTo(disposables)

        userRepository.loadCurrentUserWithUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    statsAvailabilityData.value = user.flags.statsAvailable
                }, ::logException)
                .addTo(disposables)
    }

    private fun refreshData() {
        // The emitted value is ignored; subscribing only triggers the load, and failures are just
        // logged.
        promotionRepository.loadPromotion(Repository.Mode.REFRESH)
                .subscribe({ }, ::logException)
                .addTo(disposables)

        notificationRepository.refreshNotifications()
                .subscribe({ }, ::logException)
                .addTo(disposables)

        userRepository.loadCurrentUser(Repository.Mode.REFRESH)
                .subscribe({ }, ::logException)
                .addTo(disposables)
    }
}
