/*
 * Immutable value tagging a recipe with a category string, where categoryType may be null.
 */
package com.selvovia.woa.data.resources.recipes.remote

data class RemoteRecipeCategory(
    val recipeId: Long,
    val category: String,
    val categoryType: String?
)
