/*
 * Returns true for every LocalRecipe, whatever it holds, as a constant Rx function.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

import io.reactivex.functions.Function

object TrueForRecipe : Function<LocalRecipe, Boolean> {
    override fun apply(it: LocalRecipe): Boolean = true
}
