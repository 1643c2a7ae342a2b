/*
 * Pairs each LocalRecipe with one favorite flag fixed at construction, so every item passed
 * through gets the same Boolean.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

class RecipeFavoritePairer(private val favorite: Boolean) : Function<LocalRecipe, Pair<LocalRecipe, Boolean>> {
    override fun apply(r: LocalRecipe): Pair<LocalRecipe, Boolean> {
        return Pair(r, favorite)
    }
}
