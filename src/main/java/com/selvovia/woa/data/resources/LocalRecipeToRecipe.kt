/*
 * Converts a single LocalRecipe into a Recipe by passing it to Recipe's constructor, for per-item
 * Rx mapping.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.Recipe
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

object LocalRecipeToRecipe : Function<LocalRecipe, Recipe> {
    override fun apply(it: LocalRecipe): Recipe {
        return Recipe(it)
    }
}
