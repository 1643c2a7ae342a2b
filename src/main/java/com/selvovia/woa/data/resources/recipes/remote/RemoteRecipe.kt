/*
 * Immutable value for one recipe, bundling its text fields with nested category, ingredient and
 * step lists.
 */
package com.selvovia.woa.data.resources.recipes.remote

/**
 * Only the first four fields are non-null, so callers must handle null for all the rest, the lists
 * included.
 */
data class RemoteRecipe(
    val id: Long,
    val title: String,
    val description: String,
    val imageUrl: String,
    val healthCategories: String?,
    val ingredientString: String?,
    val activeTime: String?,
    val totalTime: String?,
    val copyrightTextUrl: String?,
    val makeAheadTip: String?,
    val nutritionInformation: String?,
    val rating: Float?,
    val servings: Int?,
    val recipeCategories: List<RemoteRecipeCategory>?,
    val ingredients: List<RemoteIngredient>?,
    val recipeSteps: List<RemoteInstruction>?
)
