/*
 * Converts each LocalRecipe into a Recipe through Recipe's constructor, keeping list order and
 * size, so an empty list maps to empty.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

object FilteredLocalRecipesMapper : Function<List<LocalRecipe>, List<Recipe>> {
    override fun apply(it: List<LocalRecipe>): List<Recipe> = it.map(::Recipe)
}
