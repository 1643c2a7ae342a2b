/*
 * Immutable value for one ingredient, with its quantity and unit kept as unparsed text.
 */
package com.selvovia.woa.data.resources.recipes.remote

data class RemoteIngredient(
    val id: Long,
    val recipeId: Long,
    val quantity: String,
    val unit: String,
    val item: String
)
