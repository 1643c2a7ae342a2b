/*
 * Backs a recipe list screen. It loads all recipes, the four per-meal lists and the favourites
 * from ContentRepository, each into its own LiveData holder. It then uses switchMap chains to pick
 * which list the UI sees, based on the chosen DataState and whether search is on. Search text is
 * combined with a BehaviorSubject that the selected list feeds, so results are rebuilt when either
 * the query or the underlying list changes. The init blocks must run in their textual order:
 * injection comes before any repository call, and searchStateData is set last so the search-driven
 * switchMaps get their first value.
 */
package com.selvovia.woa.presentation.resources.recipes

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.resources.ResourceListItem
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The UI reads only the public LiveData getters; each one exposes a private mutable holder that
 * only this class writes.
 */
class RecipesListViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var contentRepository: ContentRepository

    val filters: LiveData<List<DataState>> get() = filtersData
    val emptyStateContent: LiveData<String> get() = emptyStateContentData
    val currentFilter: LiveData<DataState> get() = listStateData
    val searchState: LiveData<Boolean> get() = searchStateData

    private val filtersData = MutableLiveData<List<DataState>>()
    private val emptyStateContentData = MutableLiveData<String>()

    private val allRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val breakfastRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val lunchRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val dinnerRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val snacksRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val favoriteRecipesData = MutableLiveData<List<ResourceListItem>>()
    private val searchData = MutableLiveData<List<ResourceListItem>>()

    private val listStateData = MutableLiveData<DataState>()

    private val searchStateData = MutableLiveData<Boolean>()

    /**
     * Follows the chosen filter to its list holder. The when covers all six DataState values, so a
     * new value needs a branch here.
     */
    private val selectedRecipesData: LiveData<List<ResourceListItem>> = Transformations.switchMap(listStateData.distinct()) {
        when (it) {
            DataState.ALL -> allRecipesData
            DataState.BREAKFAST -> breakfastRecipesData
            DataState.LUNCH -> lunchRecipesData
            DataState.DINNER -> dinnerRecipesData
            DataState.SNACKS -> snacksRecipesData
            DataState.FAVORITES -> favoriteRecipesData
        }
    }

    /**
     * While search is on, the UI sees searchData; otherwise it sees the filter's list. Nothing is
     * emitted until searchStateData gets its first value in init.
     */
    val displayedRecipesData: LiveData<List<ResourceListItem>> = Transformations.switchMap(searchStateData.distinct()) {
        if (it) {
            searchData
        } else {
            selectedRecipesData
        }
    }

    /**
     * Pairs the new search flag with the filter current at that moment, falling back to ALL if no
     * filter has been set yet.
     */
    private val searchEmptyStateData: LiveData<Pair<Boolean, DataState>> = Transformations.map(searchStateData) {
        Pair(it, listStateData.value ?: DataState.ALL)
    }

    /**
     * Pairs each filter change with the current search flag, taken as false while the flag is
     * still unset.
     */
    private val listEmptyStateData: LiveData<Pair<Boolean, DataState>> = Transformations.map(listStateData.distinct()) {
        Pair(searchStateData.value ?: false, it)
    }

    /**
     * Gives the empty-state UI one stream whose source follows the search flag.
     */
    val emptyStateData: LiveData<Pair<Boolean, DataState>> = Transformations.switchMap(searchStateData.distinct()) {
        if (it) searchEmptyStateData else listEmptyStateData
    }

    /**
     * Keeps the latest selected list, so a search subscription made later still has a list to
     * combine with as soon as a query arrives.
     */
    private val stateSubject: BehaviorSubject<List<ResourceListItem>> = BehaviorSubject.create()

    private var searchDisposable: Disposable? = null

    /**
     * Decides whether a filter change in setState leaves search on or turns it off.
     */
    private var keepSearchActive = false

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Runs before stateObserver is initialised, because Kotlin runs property initialisers and init
     * blocks in textual order.
     */
    init {
        inject()
        loadRecipes()
        loadEmptyListContent()
        resolveFilters()
        searchStateData.value = false
    }

    private val stateObserver = Observer<List<ResourceListItem>> {
        stateSubject.onNext(it)
    }

    /**
     * observeForever has no lifecycle owner, so onCleared must remove this observer. It pushes
     * every selected-list change into stateSubject.
     */
    init {
        selectedRecipesData.observeForever(stateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        selectedRecipesData.removeObserver(stateObserver)
    }

    /**
     * The search flag is written before the filter. With keepSearchActive set, switching filters
     * keeps search results on screen, and the new list reaches stateSubject so the last query is
     * filtered again.
     */
    fun setState(state: DataState) {
        searchStateData.value = keepSearchActive
        listStateData.value = state
    }

    /**
     * Clears earlier matches so old results don't show before the first new query is filtered.
     */
    fun searchStarted() {
        searchStateData.value = true
        searchData.value = emptyList()
    }

    fun searchCancelled() {
        searchStateData.value = false
    }

    /**
     * Drops any earlier search subscription from disposables before building a new one. Only
     * queries longer than two characters count, after 350 ms without typing: "eg" is ignored,
     * while "egg" emits once typing pauses. combineLatest also fires whenever the selected list
     * changes.
     */
    fun setSearchQueryObservable(searchObservable: Observable<CharSequence>) {
        searchDisposable?.let { disposables.remove(it) }
        searchDisposable = Observables.combineLatest(searchObservable.filter { it.length > 2 }.debounce(350, TimeUnit.MILLISECONDS), stateSubject) { filter, _ ->
            filterRecipes(filter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { searchData.value = it }
            .addTo(disposables)
    }

    /**
     * Called once from init; its results fill allRecipesData.
     */
    private fun loadRecipes() {
        // Once all recipes are loaded, the per-meal lists are requested as well
        contentRepository.loadRecipes()
            .doOnSuccess {
                loadFilteredRecipes()
            }
            // The favourites load once the list is stored, as storing the list from the server
            // clears every recipe's favourite flag.
            .doAfterTerminate(::loadFavorites)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    allRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                ::logException
            )
            .addTo(disposables)
    }

    /**
     * Each emission from the repository replaces favoriteRecipesData. Errors are only logged.
     */
    private fun loadFavorites() {
        contentRepository.loadFavoriteRecipesWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    favoriteRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                ::logException
            )
            .addTo(disposables)
    }

    /**
     * Makes four separate requests, each passing the DataState's display title, taken from string
     * resources, as the filter. If one request fails, its holder stays unset and the other three
     * are unaffected.
     */
    private fun loadFilteredRecipes() {
        var filter: String = context.getString(DataState.BREAKFAST.titleId)
        contentRepository.loadFilteredRecipes(filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    breakfastRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                { logException(it) }
            ).addTo(disposables)

        filter = context.getString(DataState.LUNCH.titleId)
        contentRepository.loadFilteredRecipes(filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    lunchRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                { logException(it) }
            ).addTo(disposables)

        filter = context.getString(DataState.DINNER.titleId)
        contentRepository.loadFilteredRecipes(filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    dinnerRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                { logException(it) }
            ).addTo(disposables)

        filter = context.getString(DataState.SNACKS.titleId)
        contentRepository.loadFilteredRecipes(filter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recipes: List<Recipe> ->
                    snacksRecipesData.value = recipes.map { ResourceListItem(it) }
                },
                { logException(it) }
            ).addTo(disposables)
    }

    /**
     * Searches the currently selected list, not the list passed through the subject. The match
     * ignores case and checks title or content, so "EGG" matches a title "Scrambled eggs". An
     * unset list gives no results.
     */
    private fun filterRecipes(filter: CharSequence): List<ResourceListItem> {
        return (selectedRecipesData.value ?: emptyList()).filter {
            it.resource.title().contains(filter, true) || it.resource.content().contains(filter, true)
        }
    }

    /**
     * Offers every DataState in declaration order and starts on ALL, which also gives the
     * listStateData switchMaps their first value.
     */
    private fun resolveFilters() {
        filtersData.value = DataState.values().toList()
        listStateData.value = DataState.ALL
    }

    /**
     * Stores the HTML of the no-favourites message for the empty state. If loading fails, the
     * error is logged and no message is set.
     */
    private fun loadEmptyListContent() {
        contentRepository.getCustomContent(CustomContent.CustomContentCategory.RECIPES, CustomContent.CustomContentKey.NO_FAVORITES_MESSAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { customContent: CustomContent ->
                    emptyStateContentData.value = customContent.contentHtml
                },
                ::logException
            ).addTo(disposables)
    }

    /**
     * Takes effect only at the next setState call.
     */
    fun setKeepSearchActive() {
        keepSearchActive = true
    }

    /**
     * Takes effect only at the next setState call, which will then turn search off.
     */
    fun setToDeactivateSearch() {
        keepSearchActive = false
    }

    /**
     * List of possible values of the activity state for the UI concerning the list of recipes to display
     */
    enum class DataState(@param:StringRes val titleId: Int) {
        /**
         * The declaration order here is the order of the filters list, and ALL is the starting
         * filter.
         */
        ALL(R.string.all_recipes),
        BREAKFAST(R.string.breakfast),
        LUNCH(R.string.lunch),
        DINNER(R.string.dinner),
        SNACKS(R.string.snacks),
        FAVORITES(R.string.favorites)
    }
}
