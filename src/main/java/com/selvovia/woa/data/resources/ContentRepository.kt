/*
 * Serves tips, recipes and custom content by reading the local database through contentDao first
 * and turning to the remote api when a local read fails; remote results are written to the
 * database and then read back, so callers get the stored rows. Recipe details are zipped with the
 * user's like flag and rating, and those two fall back to false and -1 on failure. Favorite
 * toggles go from a PublishSubject to the api, then the local copy is updated and stored again.
 * Several chains call subscribeOn(Schedulers.io()) and others do not, so those run on whatever
 * thread the caller subscribes on.
 */
package com.selvovia.woa.data.resources

import android.content.Context

import com.selvovia.woa.data.payloads.ShareToEmailPayload
import com.selvovia.woa.data.payloads.ShareToWallPayload
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe
import com.selvovia.woa.data.resources.tips.RemoteTip
import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import org.threeten.bp.LocalDate

class ContentRepository @Inject constructor(context: Context) : Repository(context) {

    /**
     * Reads all custom content and discards the rows, keeping only completion. Any error goes to
     * the dao's customContentErrorHandler, which is given this repository.
     */
    fun loadCustomContent(): Completable {
        val dao = database.contentDao()
        return dao.getCustomContent().ignoreElement()
            .onErrorResumeNext(dao.customContentErrorHandler(this))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Both typed overloads unwrap the enum-like values to their key strings and end in the String
     * overload below.
     */
    fun getCustomContent(category: CustomContent.CustomContentCategory, key: CustomContent.CustomContentKey): Single<CustomContent> {
        return getCustomContent(category.key, key.key)
    }

    fun getCustomContent(category: CustomContent.CustomContentCategory, key: String): Single<CustomContent> {
        return getCustomContent(category.key, key)
    }

    fun getCustomContent(category: String, key: String): Single<CustomContent> {
        return database.contentDao().getCustomContent(category, key)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The category and the optional filter both go to customContentByCategoryMapper, so a null
     * filter is handled there, not in the query.
     */
    fun getCustomContentByCategory(
        category: CustomContent.CustomContentCategory,
        filter: String? = null
    ): Single<List<CustomContent>> {
        return database.contentDao().getCustomContent(category.key)
            .map(customContentByCategoryMapper(category, filter))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the other custom content reads, this one sets no scheduler of its own.
     */
    fun getCustomContentCategoryMap(category: CustomContent.CustomContentCategory): Single<Map<String, CustomContent>> {
        return database.contentDao().getCustomContent(category.key)
            .map(customContentCategoryMapper)
    }

    /**
     * The remote fetch is only subscribed if the local read errors. It stores what it gets and
     * reads the rows back before the list is mapped to Recipe.
     */
    fun loadRecipes(): Single<List<Recipe>> {
        return fetchRecipes()
            .onErrorResumeNext(fetchRecipesRemote())
            .map(loadRecipesMapper)
    }

    /**
     * The zip fails only when the recipe itself fails, because fetchLike and fetchRating turn
     * their own errors into false and -1. A recipe missing locally is fetched remotely, and the
     * flatMap then checks that result's detailsLoaded flag too.
     */
    fun loadRecipeDetails(id: Long, forceRefresh: Boolean = false): Single<Recipe> {
        val dao = database.contentDao()
        return Singles.zip(
            dao.getRecipe(id).onErrorResumeNext(fetchRecipeDetailsRemote(id))
                .flatMap {
                    // Reuse the stored recipe unless its details are missing or a refresh is forced
                    if (it.recipe.detailsLoaded && !forceRefresh) {
                        Single.just(it)
                    } else {
                        fetchRecipeDetailsRemote(id)
                    }
                },
            fetchLike(recipeType, id),
            fetchRating(recipeType, id),
            recipeDetailsZipper
        ).map(loadRecipeDetailsMapper)
    }

    /**
     * The api result is mapped first so that its id can key the like and rating requests. The
     * merged recipe is stored and read back before it is converted to Recipe.
     */
    fun loadDailyRecipe(): Single<Recipe> {
        return api.getDailyRecipe()
            .map(dailyRecipeMapper)
            .flatMap {
                Singles.zip(
                    fetchLike(recipeType, it.id),
                    fetchRating(recipeType, it.id),
                    dailyRecipeZipper(it)
                )
            }.flatMap(this::storeRecipe)
            .map(localRecipeToRecipe)
    }

    fun loadFilteredRecipes(filter: String): Single<List<Recipe>> {
        return database.contentDao().getFilteredRecipes(filter)
            .subscribeOn(Schedulers.io())
            .map(filteredRecipesMapper)
    }

    fun loadTips(): Single<List<Tip>> {
        return fetchTips().onErrorResumeNext(fetchTipsRemote())
    }

    /**
     * Tries three sources in turn: the stored tip for that date, then the latest stored tip, then
     * the remote list. In the remote list a tip with a matching date wins, otherwise the first
     * tip; an empty list makes first() throw NoSuchElementException.
     */
    fun loadTip(date: LocalDate): Single<Tip> {
        val dao = database.contentDao()
        return dao.getTipByDate(date)
            .onErrorResumeNext(dao.getLatestTip())
            .onErrorResumeNext(fetchTipsRemote().map { tips -> tips.find { it.date == date } ?: tips.first() })
            .subscribeOn(Schedulers.io())
    }

    /**
     * In the remote fallback, first with a predicate throws NoSuchElementException when no tip has
     * this id.
     */
    fun loadTip(id: Long): Single<Tip> {
        return database.contentDao().getTip(id)
            .onErrorResumeNext(fetchTipsRemote().map { it.first { tip -> tip.id == id } })
            .subscribeOn(Schedulers.io())
    }

    /**
     * The remote favorites are written through favoriteTipsUpdater before the database stream is
     * subscribed. If the api call fails, the Flowable errors and the stored favorites are never
     * emitted.
     */
    fun loadFavoriteTipsWithUpdates(): Flowable<List<Tip>> {
        val dao = database.contentDao()
        return api.getFavoriteTips()
            .map(favoriteTipsMapper)
            .flatMapCompletable(dao.favoriteTipsUpdater(this))
            .andThen(dao.getFavoriteTipsWithUpdates())
            .subscribeOn(Schedulers.io())
    }

    fun loadFavoriteRecipesWithUpdates(): Flowable<List<Recipe>> {
        val dao = database.contentDao()
        return api.getFavoriteRecipes()
            .map(favoriteRecipesMapper)
            .flatMapCompletable(dao.favoriteRecipesUpdater(this))
            .andThen(dao.getFavoriteRecipesWithUpdates())
            .map(favoriteRecipesResultMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reloads with forceRefresh set to true, so the details come from the api and the new rating
     * is fetched again instead of the stored recipe being reused.
     */
    fun setRecipeRating(id: Long, rating: Int): Single<Recipe> {
        return api.setContentRating(recipeType, id, ContentRating(id, rating))
            .flatMap { loadRecipeDetails(id, true) }
    }

    fun clearRating(id: Long): Single<Recipe> {
        return api.clearContentRating(recipeType, id)
            .flatMap { loadRecipeDetails(id, true) }
    }

    /**
     * Each toggle is sent to the api, then the stored recipe is paired with the new flag and
     * written back. On any error it emits false and subscribes again to the same subject through
     * defer, so later toggles are still handled.
     */
    fun recipeFavoritesObservable(id: Long, favoriteSubject: PublishSubject<Boolean>): Observable<Boolean> {
        return contentFavoritesObservable(recipeType, id, favoriteSubject)
            .flatMapSingle { favorite -> fetchRecipe(id).map(recipeWithFavorite(favorite)) }
            .flatMapSingle { storeRecipe(LocalRecipe(it.first, it.second)) }
            .map(recipeFavoritesResultMapper)
            .onErrorResumeNext(Observable.just(false).concatWith(Observable.defer { recipeFavoritesObservable(id, favoriteSubject) }))
    }

    /**
     * Uses the same flow as recipes. The stored tip is copied with the new favorite flag before it
     * is written back.
     */
    fun tipFavoritesObservable(id: Long, favoriteSubject: PublishSubject<Boolean>): Observable<Boolean> {
        return contentFavoritesObservable(tipType, id, favoriteSubject)
            .flatMapSingle { favorite -> fetchTip(id).map(tipWithFavorite(favorite)) }
            .flatMapSingle { storeTip(it.first.copy(favorite = it.second)) }
            .map(tipFavoritesResultMapper)
            .onErrorResumeNext(Observable.just(false).concatWith(Observable.defer { tipFavoritesObservable(id, favoriteSubject) }))
    }

    /**
     * The wall payload takes the id as a string, while the email payload keeps it as a Long.
     */
    fun shareToWall(id: Long, contentType: String, content: String): Single<Unit> {
        return api.shareToWall(ShareToWallPayload(content, "$id", contentType))
    }

    fun shareToEmail(id: Long, contentType: String, emails: List<String>, content: String): Single<Unit> {
        return api.shareToEmail(ShareToEmailPayload(emails, id, content, contentType))
    }

    /**
     * switchMapSingle drops the response of an earlier toggle once a newer value arrives. True
     * posts a like and any other value clears it, and the requested flag goes to
     * contentLikeMapper.
     */
    private fun contentFavoritesObservable(contentType: String, id: Long, favoriteSubject: PublishSubject<Boolean>): Observable<Boolean> {
        return favoriteSubject
            .switchMapSingle { favorite ->
                when (favorite) {
                    true -> api.postContentLike(contentType, id)
                    else -> api.clearContentLike(contentType, id)
                }
                    .map(contentLikeMapper(favorite))
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The stored tips go through fetchTipsFlatMapper, which decides what the Single emits.
     * loadTips only falls back to the remote tips when this Single errors.
     */
    fun fetchTips(): Single<List<Tip>> {
        return database.contentDao().getTips()
            .flatMap(fetchTipsFlatMapper)
            .subscribeOn(Schedulers.io())
    }

    fun fetchRecipes(): Single<List<LocalRecipe>> {
        return database.contentDao().getRecipes()
            .flatMap(fetchRecipesFlatMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads straight from the dao without a scheduler, so it runs on whatever thread the calling
     * chain is on.
     */
    private fun fetchRecipe(id: Long): Single<LocalRecipe> {
        return database.contentDao().getRecipe(id)
    }

    private fun fetchTip(id: Long): Single<Tip> {
        return database.contentDao().getTip(id)
    }

    private fun fetchCustomContent(category: String): Single<List<CustomContent>> {
        return database.contentDao().getCustomContent(category)
            .flatMap(fetchCustomContentFlatMapper)
            .subscribeOn(Schedulers.io())
    }

    private fun fetchTipsRemote(): Single<List<Tip>> {
        return api.getTips()
            .map(remoteTipsMapper)
            .flatMap(this::storeTips)
    }

    private fun fetchRecipesRemote(): Single<List<LocalRecipe>> {
        return api.getRecipes()
            .map(remoteRecipesMapper)
            .flatMap(this::storeRecipes)
    }

    private fun fetchRecipeDetailsRemote(id: Long): Single<LocalRecipe> {
        return api.getRecipeDetails(id).map(recipeDetailsRemoteMapper)
    }

    private fun fetchCustomContentRemote(
        promotionId: Long,
        category: String
    ): Single<List<CustomContent>> {
        return api.getCustomContent(promotionId, category)
            .map(customContentRemoteMapper)
            .flatMap { list -> storeCustomContent(list, category) }
    }

    /**
     * Any api failure yields false instead of an error.
     */
    private fun fetchLike(contentType: String, contentId: Long): Single<Boolean> {
        return api.getContentLike(contentType, contentId)
            .map(likeFlagMapper)
            .onErrorReturnItem(false)
    }

    /**
     * Any api failure yields -1 instead of an error, so a rating failure never fails the recipe
     * details zip.
     */
    private fun fetchRating(contentType: String, contentId: Long): Single<Int> {
        return api.getContentRating(contentType, contentId)
            .map(ratingMapper)
            .onErrorReturnItem(-1)
    }

    /**
     * Converts each RemoteTip to Tip, inserts the tips and reads all tips back through fetchTips.
     * An error in either step yields an empty list, which callers such as loadTip(date) then
     * receive as the remote result.
     */
    private fun storeTips(tips: List<RemoteTip>): Single<List<Tip>> {
        return database.contentDao()
            .insertTips(tips.map { Tip(it) })
            .andThen(fetchTips())
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the row back by id after the insert, so the caller gets the stored version rather than
     * the argument.
     */
    private fun storeTip(tip: Tip): Single<Tip> {
        val dao = database.contentDao()
        return dao.insertTips(listOf(tip))
            .andThen(dao.getTip(tip.id))
            .subscribeOn(Schedulers.io())
    }

    private fun storeRecipe(recipe: LocalRecipe): Single<LocalRecipe> {
        val dao = database.contentDao()
        return dao.getInsertRecipesCompletable(listOf(recipe))
            .andThen(dao.getRecipe(recipe.recipe.id))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Like storeTips, a failed insert or read-back yields an empty list instead of an error.
     */
    private fun storeRecipes(recipes: List<LocalRecipe>): Single<List<LocalRecipe>> {
        val dao = database.contentDao()
        return dao.getInsertRecipesCompletable(recipes)
            .andThen(fetchRecipes())
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    private fun storeCustomContent(
        ccList: List<CustomContent>,
        category: String
    ): Single<List<CustomContent>> {
        return database.contentDao()
            .insertCustomContent(ccList)
            .andThen(fetchCustomContent(category))
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * These strings are passed as the content type to the like, rating and favorite api calls.
         */
        const val recipeType = "recipes"
        const val tipType = "tips"
    }
}
