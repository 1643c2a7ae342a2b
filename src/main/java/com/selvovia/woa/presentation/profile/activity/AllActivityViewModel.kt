/*
 * Loads the promotion settings and the activity summary together and flattens them into the list
 * rows the fragment shows. It also loads the content for the empty list and tracks a LOADING, IDLE
 * or ERROR state. Everything is exposed only as read-only LiveData backed by private mutable
 * fields. Loading starts in init, so creating the view model triggers the requests. Every
 * subscription is added to the base class's disposables.
 */
package com.selvovia.woa.presentation.profile.activity

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.activitysummary.ActivitySummary
import com.selvovia.woa.data.activitysummary.ActivitySummaryRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.profile.activity.binders.ActivitySummaryListItem
import com.selvovia.woa.presentation.profile.activity.binders.DayListItem
import com.selvovia.woa.presentation.profile.activity.binders.WeekListItem
import com.selvovia.woa.presentation.views.EmptyStateRecyclerView.EmptyState
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class AllActivityViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var activityRepository: ActivitySummaryRepository
    @Inject
    lateinit var contentRepository: ContentRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository

    private val stateData: MutableLiveData<State> = MutableLiveData()
    private val activitySummaryData: MutableLiveData<List<ListItem>> = MutableLiveData()
    private val emptyStateData: MutableLiveData<EmptyState> = MutableLiveData()

    init {
        // Must come first, because both load calls read the lateinit repositories and would throw
        // if they were still unset.
        inject()
        stateData.value = State.LOADING
        loadActivitySummary()
        loadCustomContent()
    }


    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    val state: LiveData<State> = stateData

    val activitySummary: LiveData<List<ListItem>> = activitySummaryData

    val emptyState: LiveData<EmptyState> = emptyStateData

    private fun loadActivitySummary() {
        // Zip emits only once both requests succeed; if either one fails, the error branch sets
        // ERROR and no list is published. Results are observed on the main thread because
        // LiveData's value setter must be called there.
        Singles.zip(
                promotionRepository.loadPromotion(),
                activityRepository.loadActivity()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // In the zipped pair, first is the promotion, which supplies bonus points and
                    // the goal, and second is the activity summary.
                    activitySummaryLoaded(it.second, it.first.bonusPoints, it.first.defaultGoal)
                }, {
                    loadError(it)
                })
                .addTo(disposables)
    }

    private fun activitySummaryLoaded(summary: ActivitySummary, bonusPoints: Int, goalPoints: Int) {
        stateData.value = State.IDLE
        activitySummaryData.value = collectListItems(summary, bonusPoints, goalPoints)
    }

    private fun loadError(e: Throwable) {
        log(e)
        stateData.value = State.ERROR
    }

    /**
     * The summary row comes first, followed by weeks newest-first, each week's days also reversed.
     * For example, two weeks of two days each give: summary, Week 2, w1d1, w1d0, Week 1, w0d1,
     * w0d0. Week labels are the 1-based original index. With no weeks, the list holds only the
     * summary row.
     */
    private fun collectListItems(summary: ActivitySummary, bonusPoints: Int, goalPoints: Int): List<ListItem> {
        val result = mutableListOf<ListItem>()
        result.add(ActivitySummaryListItem(summary.totalPoints, goalPoints))
        for (weekIndex in summary.weeks.indices.reversed()) {
            val week = summary.weeks[weekIndex]
            result.add(WeekListItem(weekIndex + 1))
            for (dayIndex in week.days.indices.reversed()) {
                val day = week.days[dayIndex]
                result.add(DayListItem(day, bonusPoints))
            }
        }

        return result
    }

    private fun loadCustomContent() {
        contentRepository.getCustomContent(
                CustomContent.CustomContentCategory.USER_PROFILE,
                CustomContent.CustomContentKey.NO_ALL_ACTIVITIES
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The title carries the content's HTML as received.
                    emptyStateData.value = EmptyState(
                            title = it.contentHtml,
                            imageUrl = it.imageUrl
                    )
                }, {
                    // On failure the error is only logged and emptyState is never set, so
                    // observers get no value.
                    logException(it)
                })
                .addTo(disposables)
    }

    enum class State {
        LOADING,
        IDLE,
        ERROR
    }
}
