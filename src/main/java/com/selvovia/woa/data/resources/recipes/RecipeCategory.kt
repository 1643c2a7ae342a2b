/*
 * Pairs a category label with an optional type, such as "Meal", often copied from
 * LocalRecipeCategory.
 */
package com.selvovia.woa.data.resources.recipes

import com.selvovia.woa.data.resources.recipes.local.LocalRecipeCategory

data class RecipeCategory (
    val categoryType: String?,
    val category: String
){
    constructor(r: LocalRecipeCategory) : this(
        r.categoryType, r.category
    )
}
