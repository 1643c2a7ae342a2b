/*
 * Declares local storage access for tips, recipes and custom content, with results delivered as
 * RxJava Single, Flowable or Completable values. Subclasses supply every abstract query and
 * insert. The one concrete write path, insertRecipes, stores each recipe's categories before the
 * recipe rows, and getInsertRecipesCompletable wraps that path so it runs only when subscribed.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.local.LocalRecipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipeCategory
import com.selvovia.woa.data.resources.recipes.local.RecipeEntity
import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import org.threeten.bp.LocalDate

abstract class ContentDao {

    /**
     * Retrieves tips from local database
     */
    abstract fun getTips(): Single<List<Tip>>

    abstract fun insertTips(tips: List<Tip>): Completable

    abstract fun getFavoriteTipsWithUpdates(): Flowable<List<Tip>>

    abstract fun getTipByDate(date: LocalDate): Single<Tip>

    abstract fun getTip(id: Long): Single<Tip>

    abstract fun getLatestTip(): Single<Tip>


    /// Recipe's dao

    /**
     * Retrieve recipes from local database
     */
    abstract fun getRecipes(): Single<List<LocalRecipe>>

    abstract fun getFilteredRecipes(filter: String): Single<List<LocalRecipe>>

    abstract fun getFavoriteRecipesWithUpdates(): Flowable<List<LocalRecipe>>

    abstract fun insertRecipeEntities(recipes: List<RecipeEntity>)

    abstract fun insertCategories(categories: List<LocalRecipeCategory>)

    /**
     * Runs synchronously on the caller's thread: one insertCategories call per recipe, then a
     * single insertRecipeEntities call, so three recipes make four calls, and an empty list still
     * passes an empty list to insertRecipeEntities.
     */
    fun insertRecipes(recipes: List<LocalRecipe>) {
        recipes.forEach { insertCategories(it.recipeCategories) }

        insertRecipeEntities(recipes.map { it.recipe })
    }

    /**
     * Completable.fromAction does nothing until subscribed, repeats the inserts on each
     * subscription, and reports any exception they throw as onError.
     */
    fun getInsertRecipesCompletable(recipes: List<LocalRecipe>): Completable {
        return Completable.fromAction {
            insertRecipes(recipes)
        }
    }

    /**
     * Retrieve a recipe based on the ID.
     */
    abstract fun getRecipe(id: Long): Single<LocalRecipe>


    /// Custom content

    abstract fun insertCustomContent(customContent: List<CustomContent>): Completable

    abstract fun getCustomContent(): Single<CustomContent?>

    /**
     * Get CustomContent by category
     */
    abstract fun getCustomContent(category: String): Single<List<CustomContent>?>

    /**
     * Get CustomContent by category and key
     */
    abstract fun getCustomContent(category: String, key: String): Single<CustomContent>
}
