/*
 * Turns a list of LocalRecipe rows into Recipe objects through Recipe's constructor, one per row
 * and in the same order.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

object FavoriteLocalRecipesMapper : Function<List<LocalRecipe>, List<Recipe>> {
    override fun apply(it: List<LocalRecipe>): List<Recipe> = it.map(::Recipe)
}
