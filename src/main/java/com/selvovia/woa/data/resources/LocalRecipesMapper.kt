/*
 * Maps a list of LocalRecipe rows to Recipe objects one for one, in order, through Recipe's
 * constructor.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

object LocalRecipesMapper : Function<List<LocalRecipe>, List<Recipe>> {
    override fun apply(it: List<LocalRecipe>): List<Recipe> = it.map(::Recipe)
}
