package com.selvovia.woa.data.resources

import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.db.NoDataException
import com.selvovia.woa.data.posts.remote.RemoteContentLike
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe
import com.selvovia.woa.data.resources.tips.RemoteTip
import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The mapping steps ContentRepository chains; most are the look-alike classes of this package.
 */
internal val loadRecipesMapper = LocalRecipesMapper
internal val filteredRecipesMapper = FilteredLocalRecipesMapper
internal val favoriteRecipesResultMapper = FavoriteLocalRecipesMapper
internal val localRecipeToRecipe = LocalRecipeToRecipe
/**
 * Same object as localRecipeToRecipe.
 */
internal val loadRecipeDetailsMapper = LocalRecipeToRecipe
internal val favoriteTipsMapper = TipIdsFromResponse
internal val favoriteRecipesMapper = RecipeIdsFromResponse
internal val recipeFavoritesResultMapper = TrueForRecipe
internal val tipFavoritesResultMapper = TrueForTip

internal fun recipeWithFavorite(favorite: Boolean) = RecipeFavoritePairer(favorite)
internal fun tipWithFavorite(favorite: Boolean) = TipFavoritePairer(favorite)

internal fun ContentDao.favoriteTipsUpdater(repository: ContentRepository) = FavoriteTipsUpdater(this, repository)

/**
 * Stored recipes get their favorite flag from the given id list, as FavoriteTipsUpdater does for
 * tips; while the list is not stored yet, the server's list is stored with the flags.
 */
internal fun ContentDao.favoriteRecipesUpdater(repository: ContentRepository) = Function<List<Long>, Completable> { ids ->
    repository.fetchRecipes()
        .onErrorResumeNext(repository.api.getRecipes().map(remoteRecipesMapper))
        .onErrorReturnItem(emptyList())
        .map { recipes -> recipes.map { LocalRecipe(it, it.recipe.id in ids) } }
        .flatMapCompletable { getInsertRecipesCompletable(it) }
}

/**
 * No custom content stored yet: fetch all of it and store it.
 */
internal fun ContentDao.customContentErrorHandler(repository: ContentRepository) = Function<Throwable, Completable> {
    // Any error handed to this leads to the full fetch, not only NoDataException; if the fetch
    // fails, the returned Completable fails too.
    repository.api.getCustomContent()
        .flatMapCompletable { insertCustomContent(it.data) }
}

/**
 * A filter keeps only the items whose title or content holds it, ignoring case.
 */
internal fun customContentByCategoryMapper(category: CustomContent.CustomContentCategory, filter: String?) =
    Function<List<CustomContent>?, List<CustomContent>> { list ->
        list.orEmpty().filter { it.category == category.key && (filter == null
            || listOf(it.title, it.contentHtml).any { text -> text?.contains(filter, ignoreCase = true) == true }) }
    }

/**
 * A null list gives an empty map; if two items share a key, the later one wins.
 */
internal val customContentCategoryMapper = Function<List<CustomContent>?, Map<String, CustomContent>> { list ->
    list.orEmpty().associateBy { it.key }
}

internal val recipeDetailsZipper = { recipe: LocalRecipe, favorite: Boolean, rating: Int -> LocalRecipe(recipe, favorite, rating) }

/**
 * first() throws on an empty data list, which fails the stream with NoSuchElementException.
 */
internal val dailyRecipeMapper = Function<DataResponse<RemoteRecipe>, RemoteRecipe> { it.data.first() }

internal fun dailyRecipeZipper(recipe: RemoteRecipe) = { favorite: Boolean, rating: Int -> LocalRecipe(recipe, true, favorite, rating) }

// An empty table counts as missing data, so the caller's onErrorResumeNext goes to the server
private fun <T> nonEmpty() = Function<List<T>, Single<List<T>>> {
    if (it.isEmpty()) Single.error(NoDataException()) else Single.just(it)
}

internal val fetchTipsFlatMapper = nonEmpty<Tip>()
// The daily recipe alone (stored with its details) is not the list: none came from the list fetch
internal val fetchRecipesFlatMapper = Function<List<LocalRecipe>, Single<List<LocalRecipe>>> {
    // all() is true for an empty list, so an empty table fails with NoDataException too.
    if (it.all { r -> r.recipe.detailsLoaded }) Single.error(NoDataException()) else Single.just(it)
}
internal val fetchCustomContentFlatMapper = Function<List<CustomContent>?, Single<List<CustomContent>>> {
    // Unlike nonEmpty, this also takes a null list as missing data.
    if (it.isNullOrEmpty()) Single.error(NoDataException()) else Single.just(it)
}

internal val remoteTipsMapper = Function<DataResponse<RemoteTip>, List<RemoteTip>> { it.data }

internal val remoteRecipesMapper = Function<DataResponse<RemoteRecipe>, List<LocalRecipe>> { response ->
    response.data.map { LocalRecipe(it) }
}

internal val recipeDetailsRemoteMapper = Function<DataResponse<RemoteRecipe>, LocalRecipe> {
    // The response's first recipe is marked as having its details; an empty response fails the
    // stream.
    LocalRecipe(it.data.first(), detailsLoaded = true)
}

internal val customContentRemoteMapper = Function<DataResponse<CustomContent>, List<CustomContent>> { it.data }

/**
 * The call's Unit result is dropped; the stream goes on with the flag the caller passed in.
 */
internal fun contentLikeMapper(favorite: Boolean) = Function<Unit, Boolean> { favorite }

// The user's like, if any, is the only item
internal val likeFlagMapper = Function<DataResponse<RemoteContentLike>, Boolean> { it.data.isNotEmpty() }

/**
 * A response with no rating fails the stream from first() instead of giving 0.
 */
internal val ratingMapper = Function<DataResponse<ContentRating>, Int> { it.data.first().score }
