/*
 * Loads the badges shown on a profile screen and exposes them as LiveData, together with a
 * locked-badge image URL and a load state. On construction it injects its repositories, sets the
 * state to LOADING and starts one chain. The chain reads the cached promotion, posts its locked
 * image URL, then loads that promotion's badges paired with the promotion. The result arrives on
 * the main thread, where the badge list is filtered and the state becomes IDLE; any failure in the
 * chain sets ERROR instead.
 */
package com.selvovia.woa.presentation.profile.badges

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.badges.Badge
import com.selvovia.woa.data.badges.BadgesRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.presentation.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class BadgesViewModel(application: Application) : BaseViewModel(application) {

    enum class State { LOADING, IDLE, ERROR }

    @Inject lateinit var badgesRepository: BadgesRepository
    @Inject lateinit var promotionRepository: PromotionRepository

    private val stateData = MutableLiveData<State>()
    private val badgesData = MutableLiveData<List<Badge>>()
    private val lockedImageUrlData = MutableLiveData<String>()

    val state: LiveData<State>
        get() = stateData
    val badges: LiveData<List<Badge>>
        get() = badgesData
    val lockedImageUrl: LiveData<String>
        get() = lockedImageUrlData

    init {
        // Must run before loadAllBadges, because reading the lateinit repositories before
        // injection throws.
        inject()

        stateData.value = State.LOADING

        loadAllBadges()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    // Private
    private fun loadAllBadges() {
        val singleSource = promotionRepository.loadPromotion(mode = Repository.Mode.CACHE)
            .doOnSuccess {
                // postValue is used because doOnSuccess runs before observeOn, so it may run off
                // the main thread.
                lockedImageUrlData.postValue(it.lockedBadgeUrl)
            }
            .flatMap { promotion ->
                badgesRepository.loadBadges(promotionId = promotion.id)
                    .map {
                        // The promotion travels with the badges because the filter needs its
                        // friends and wall flags.
                        Pair(it, promotion)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
        // Adding the subscription to disposables lets the base class dispose of it, so a late
        // result is not delivered to a cleared model.
        singleSource.subscribe(::onBadgesLoaded, ::onLoadError).addTo(disposables)
    }

    private fun onBadgesLoaded(data: Pair<List<Badge>, Promotion>) {
        val badges = data.first
        val promotion = data.second

        badgesData.value = badges.filter {
            // A badge with hideUntilEarned true and isEarned false is dropped whatever shouldShow
            // would say; once it is earned it falls through to shouldShow.
            if (it.hideUntilEarned && !it.isEarned) {
                return@filter false
            }

            it.shouldShow(promotion.friendsEnabled, promotion.wallEnabled)
        }

        stateData.value = State.IDLE
    }

    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
        stateData.value = State.ERROR
    }
}
