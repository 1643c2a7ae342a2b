/*
 * Drives a recipe details screen. It loads either the given recipe or the daily recipe, and
 * publishes that recipe together with its load state, comment count and favorite flag as LiveData.
 * It also turns user taps into rating calls, favorite updates and one-shot navigation events.
 * Every recipe result is observed on the main thread and passed through recipeUpdated, which sets
 * the recipe, the favorite flag and READY together. The first recipe to arrive also starts
 * listenToFavorites. All subscriptions are added to disposables.
 */
package com.selvovia.woa.presentation.resources.recipes

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.RecipeCategory
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class RecipeDetailsViewModel(application: Application) : BaseViewModel(application) {

    @Inject lateinit var contentRepository: ContentRepository
    @Inject lateinit var postsRepository: PostsRepository

    private val stateData = MutableLiveData<State>()
    private val recipeData = MutableLiveData<Recipe>()
    private val commentsCountData = MutableLiveData<Int>()
    private val favoriteData = MutableLiveData<Boolean>()
    private val showCommentsEventData = MutableLiveData<LiveEvent<Recipe>>()
    private val showSharingEventData = MutableLiveData<LiveEvent<Long>>()

    /**
     * True when either a non-blank difficulty category or a non-blank active time exists, so the
     * view has something to show in the slot that variedCategoryData fills.
     */
    val variedCategoryEnabledData: LiveData<Boolean> = Transformations.map(recipeData) {
        val recipeDifficulty = getRecipeDifficulty(it)?.category
        return@map (!recipeDifficulty.isNullOrBlank()) || it.activeTime.isNotBlank()
    }

    // Shows the difficulty when the recipe has one, otherwise the active time
    val variedCategoryData: LiveData<Pair<String, Int>> = Transformations.map(recipeData) {
        // The pair holds display text and a drawable resource id. For example, a "Moderate"
        // difficulty gives ("Moderate", ic_difficulty_moderate), while a missing or blank
        // difficulty gives the formatted active time with the prep-time icon.
        val recipeDifficulty = getRecipeDifficulty(it)
        val categoryName = recipeDifficulty?.category
        when {
            categoryName.isNullOrBlank() -> {
                val activeTimeText = context.getString(R.string.active_time)
                Pair(String.format(activeTimeText, it.adjustedActiveTime()), R.drawable.ic_prep_time)
            }
            else -> {
                // A non-blank categoryName can only come from a non-null recipeDifficulty, so the
                // !! here cannot throw.
                Pair(recipeDifficulty!!.category, getDrawableForDifficulty(recipeDifficulty.category))
            }
        }
    }

    val state: LiveData<State> = stateData
    val recipe: LiveData<Recipe> = recipeData
    val commentsCount: LiveData<Int> = commentsCountData
    val favoriteStatus: LiveData<Boolean> = favoriteData
    val showCommentsEvent: LiveData<LiveEvent<Recipe>> = showCommentsEventData
    val showSharingEvent: LiveData<LiveEvent<Long>> = showSharingEventData

    /**
     * Carries each favorite tap to the repository. A PublishSubject keeps no history, so only taps
     * emitted after listenToFavorites subscribes reach it.
     */
    private val favoriteSubject = PublishSubject.create<Boolean>()

    /**
     * Injection runs at construction so the lateinit repositories are set before any public method
     * uses them.
     */
    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setRecipeId(recipeId: Long?) {
        // A null id falls back to the daily recipe.
        val loadObservable = recipeId?.let { contentRepository.loadRecipeDetails(it) } ?: contentRepository.loadDailyRecipe()
        loadObservable
            .doOnSubscribe { stateData.value = State.LOADING }
            .doOnSuccess { fetchCommentCount(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                recipeUpdated(it)
            }, {
                // Only the state changes on failure; any recipe already shown stays in recipeData.
                stateData.value = State.ERROR
            })
            .addTo(disposables)
    }

    /**
     * Does nothing until a recipe is loaded. The repository returns the whole updated recipe,
     * which replaces the current one.
     */
    fun clearRating() {
        recipe.value?.let {
            contentRepository.clearRating(it.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedRecipe ->
                    recipeUpdated(updatedRecipe)
                }, ::logException)
                .addTo(disposables)
        }
    }

    fun setUserRating(rating: Int) {
        recipe.value?.let {
            contentRepository.setRecipeRating(it.id, rating)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedRecipe ->
                    recipeUpdated(updatedRecipe)
                }, ::logException)
                .addTo(disposables)
        }
    }

    fun onFavoriteClick(favorite: Boolean) {
        // The UI flag is set at once, before the repository has handled the change.
        favoriteData.value = favorite
        favoriteSubject.onNext(favorite)
    }

    fun onCommentsClick() {
        recipe.value?.let {
            showCommentsEventData.value = LiveEvent(it)
        }
    }

    fun onShareClick() {
        recipe.value?.let {
            showSharingEventData.value = LiveEvent(it.id)
        }
    }

    private fun recipeUpdated(recipe: Recipe) {
        // Only the first recipe starts the favorites listener, so later rating updates do not add
        // duplicate subscriptions.
        if (recipeData.value == null) {
            listenToFavorites(recipe.id)
        }
        recipeData.value = recipe
        favoriteData.value = recipe.favorite
        stateData.value = State.READY
    }

    private fun getRecipeDifficulty(recipe: Recipe): RecipeCategory? {
        // Difficulty is the first category of type "EaseofPrep", or null if the recipe has none.
        return recipe.categories.firstOrNull { it.categoryType == "EaseofPrep" }
    }

    private fun getDrawableForDifficulty(difficulty: String): Int {
        // Every value other than "Easy" or "Moderate" maps to the hard icon.
        return when (difficulty) {
            "Easy" -> R.drawable.ic_difficulty_easy
            "Moderate" -> R.drawable.ic_difficulty_moderate
            else -> R.drawable.ic_difficulty_hard
        }
    }

    fun getRatingResource(): Int {
        val sharedPrefs = SharedPreferences(context)
        // The preference is read on each call, so a change shows up the next time the resource is
        // requested.
        return if (sharedPrefs.isHCEnabled()) {
            R.drawable.hc_src_rating_bar_user
        } else {
            R.drawable.src_rating_bar_user
        }
    }

    fun getAverageRatingResource(): Int {
        val sharedPrefs = SharedPreferences(context)
        return if (sharedPrefs.isHCEnabled()) {
            R.drawable.src_hc_rating_bar_average
        } else {
            R.drawable.src_rating_bar_average
        }
    }

    private fun listenToFavorites(recipeId: Long) {
        contentRepository.recipeFavoritesObservable(recipeId, favoriteSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A false result reverts the flag set in onFavoriteClick to the current recipe's
                // stored favorite value. A true result leaves it as it is.
                if (!it) favoriteData.value = recipeData.value?.favorite
            })
            .addTo(disposables)
    }

    private fun fetchCommentCount(recipe: Recipe) {
       postsRepository.fetchPosts(recipe.id, WallableType.RECIPE.value)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This is the number of posts returned by fetchPosts for this recipe.
                commentsCountData.value = it.count()
            }, ::logException)
            .addTo(disposables)
    }

    enum class State {
        /**
         * LOADING is set on subscribe, READY by recipeUpdated, and ERROR only by a failed load in
         * setRecipeId.
         */
        LOADING, READY, ERROR
    }
}
