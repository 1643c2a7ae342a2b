/*
 * Pairs a RecipeEntity with its category rows. Each secondary constructor fills both lateinit
 * properties. It either copies another LocalRecipe with a new favorite flag, a new rating or both,
 * or builds both parts from a RemoteRecipe.
 */
package com.selvovia.woa.data.resources.recipes.local

import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe

class LocalRecipe() {

    constructor(localRecipe: LocalRecipe, favorite: Boolean) : this() {
        recipe = localRecipe.recipe.copy(favorite = favorite)
        // Only the reference is copied, so the category list is shared with the source instance.
        recipeCategories = localRecipe.recipeCategories
    }

    constructor(localRecipe: LocalRecipe, rating: Int) : this() {
        recipe = localRecipe.recipe.copy(userRating = rating)
        recipeCategories = localRecipe.recipeCategories
    }

    constructor(localRecipe: LocalRecipe, favorite: Boolean, rating: Int) : this() {
        recipe = localRecipe.recipe.copy(userRating = rating, favorite = favorite)
        recipeCategories = localRecipe.recipeCategories
    }

    constructor(
        remoteRecipe: RemoteRecipe,
        detailsLoaded: Boolean = false,
        favorite: Boolean = false,
        rating: Int = -1
    ) : this() {
        recipe =
            RecipeEntity(remoteRecipe, detailsLoaded, favorite, rating)
        // Null remote categories become an empty list, so recipeCategories is always initialised
        // by this constructor.
        recipeCategories = remoteRecipe.recipeCategories?.map {
            LocalRecipeCategory(it)
        } ?: listOf()
    }

    lateinit var recipe: RecipeEntity
    lateinit var recipeCategories: List<LocalRecipeCategory>
}
