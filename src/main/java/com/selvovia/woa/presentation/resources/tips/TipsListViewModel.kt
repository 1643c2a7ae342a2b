/*
 * Builds the state for a tips list screen that can switch between all tips and favourite tips.
 * Creation injects the repository, loads all tips, then favourites, selects ALL among the filter
 * choices and fetches the HTML message for an empty favourites list. Each result is written to its
 * own LiveData on the main thread, and the selected DataState picks which list the UI sees.
 * Failures are only logged, leaving the LiveData unchanged.
 */
package com.selvovia.woa.presentation.resources.tips

import android.app.Application

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.resources.ResourceListItem
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class TipsListViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var contentRepository: ContentRepository

    private val filtersData = MutableLiveData<List<DataState>>()
    private val emptyStateContentData = MutableLiveData<String>()
    private val allTipsData = MutableLiveData<List<ResourceListItem>>()
    private val favoriteTipsData = MutableLiveData<List<ResourceListItem>>()
    private val listStateData = MutableLiveData<DataState>()
    /**
     * When the state changes, observers move to the matching source, so switching to FAVORITES
     * shows the latest favourites without reloading; nothing is shown until a state is set.
     */
    private val displayedTipsData = Transformations.switchMap(listStateData) {
        when (it) {
            DataState.ALL -> allTipsData
            DataState.FAVORITES -> favoriteTipsData
        }
    }

    val filters: LiveData<List<DataState>> get() = filtersData
    val emptyStateContent: LiveData<String> get() = emptyStateContentData

    val currentFilter: LiveData<DataState> get() = listStateData
    /**
     * Same LiveData as currentFilter.
     */
    val listState: LiveData<DataState> get() = listStateData

    init {
        // Must run first, as contentRepository is lateinit and every load below reads it.
        inject()
        loadTips()
        resolveFilters()
        loadEmptyListContent()
    }

    fun getDisplayedTipsData(): LiveData<List<ResourceListItem>> = displayedTipsData

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setState(state: DataState) {
        listStateData.value = state
    }

    private fun loadTips() {
        contentRepository.loadTips()
                .doOnSuccess { loadFavorites() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> allTipsData.value = data.map(::ResourceListItem) }, ::logException)
                .addTo(disposables)
    }

    private fun loadFavorites() {
        contentRepository.loadFavoriteTipsWithUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> favoriteTipsData.value = data.map(::ResourceListItem) }, ::logException)
                .addTo(disposables)

    }

    private fun resolveFilters() {
        filtersData.value = DataState.values().toList()
        // Setting the starting filter also makes displayedTipsData pass on allTipsData's value.
        listStateData.value = DataState.ALL
    }

    private fun loadEmptyListContent() {
        contentRepository.getCustomContent(CustomContent.CustomContentCategory.TIPS, CustomContent.CustomContentKey.NO_FAVORITES_MESSAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ content -> emptyStateContentData.value = content.contentHtml }, ::logException)
                .addTo(disposables)
    }

    /**
     * titleId is the string resource used as the filter's label.
     */
    enum class DataState (@StringRes val titleId: Int) {
        ALL(R.string.all_tips),
        FAVORITES(R.string.favorites)
    }
}
