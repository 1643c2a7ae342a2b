/*
 * Holds one recipe, built directly or copied from a stored LocalRecipe, and exposes it through the
 * Resource accessors. The secondary constructor copies the stored fields, wraps each stored
 * category, then derives meal from those categories. Getters and helpers format tags and times for
 * display.
 */
package com.selvovia.woa.data.resources.recipes

import com.selvovia.woa.data.resources.Resource
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe

data class Recipe (
    val id: Long,
    val title: String,
    val description: String,
    val imageUrl: String,
    val tags: String,
    val activeTime: String,
    val totalTime: String,
    val copyright: String,
    val tips: String,
    val nutrition: String,
    val averageRating: Float,
    val userRating: Int?,
    val servings: Int,
    val ingredients: String,
    val instructions: String,
    val categories: List<RecipeCategory>,
    val detailsLoaded: Boolean,
    val favorite: Boolean,
    var meal: String
) : Resource {
    /**
     * Passes "" for meal because a value is required before categories exist; the body then
     * overwrites it, which is why meal is a var.
     */
    constructor(r: LocalRecipe) : this(
        r.recipe.id,
        r.recipe.title,
        r.recipe.description,
        r.recipe.imageUrl,
        r.recipe.tags,
        r.recipe.activeTime,
        r.recipe.totalTime,
        r.recipe.copyright,
        r.recipe.tips,
        r.recipe.nutrition,
        r.recipe.averageRating,
        // -1 means the user has not rated the recipe
        if (r.recipe.userRating == -1) null else r.recipe.userRating,
        r.recipe.servings,
        r.recipe.ingredients,
        r.recipe.instructions,
        r.recipeCategories.map { RecipeCategory(it) },
        r.recipe.detailsLoaded,
        r.recipe.favorite,
        "")
    {
        // The meal is taken from the first category of type "Meal"
        val category = categories.firstOrNull { c -> c.categoryType == "Meal" }
        // With no category of type "Meal", meal stays "".
        meal = category?.category ?: ""
    }

    /**
     * id, title, content and image map onto id, title, description and imageUrl.
     */
    override fun id() = id

    override fun title() = title

    override fun content() = description

    override fun image() = imageUrl

    // Falls back to the dietary restriction categories when no tags are set
    val tagsString : String
        get() = if (tags.isEmpty()) categories.filter { it.categoryType == "DietaryRestriction" }.joinToString { it.category } else tags

    /**
     * Case is ignored, so "25 MINUTES" becomes "25 Min".
     */
    fun adjustedTotalTime() = totalTime.replace("minutes", "Min", ignoreCase = true)

    /**
     * Rewrites activeTime the same way as totalTime.
     */
    fun adjustedActiveTime() = activeTime.replace("minutes", "Min", ignoreCase = true)
}
