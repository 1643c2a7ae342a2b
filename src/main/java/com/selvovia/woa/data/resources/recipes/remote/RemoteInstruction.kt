/*
 * Immutable value for one recipe step; nothing here bounds or checks the sequence number.
 */
package com.selvovia.woa.data.resources.recipes.remote

data class RemoteInstruction(
    val id: Long,
    val recipeId: Long,
    val sequence: Int,
    val description: String
)
