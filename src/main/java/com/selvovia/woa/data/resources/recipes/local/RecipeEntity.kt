/*
 * Room entity for the recipes table, keyed by id, holding display-ready text. A RemoteRecipe is
 * flattened through the secondary constructor, where missing optional remote fields fall back to
 * defaults. Ingredients and instructions are first passed as empty strings and then rebuilt in the
 * constructor body as text joined with "<br><br>".
 */
package com.selvovia.woa.data.resources.recipes.local

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.selvovia.woa.data.resources.recipes.remote.RemoteIngredient
import com.selvovia.woa.data.resources.recipes.remote.RemoteInstruction
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe

@Entity(tableName = "recipes")
data class RecipeEntity(
    @PrimaryKey val id: Long,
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
    val userRating: Int,

    val servings: Int,
    var ingredients: String,
    var instructions: String,
    val detailsLoaded: Boolean,
    val favorite: Boolean

) {
    /**
     * Room ignores this constructor. Null remote fields become empty strings, 0 or 0F, and
     * userRating defaults to -1.
     */
    @Ignore
    constructor(
        r: RemoteRecipe,
        detailsLoaded: Boolean = false,
        favorite: Boolean = false,
        userRating: Int = -1,
    ) : this(
        r.id,
        r.title,
        r.description,
        r.imageUrl,
        r.healthCategories ?: "",
        r.activeTime ?: "",
        r.totalTime ?: "",
        r.copyrightTextUrl ?: "",
        r.makeAheadTip ?: "",
        r.nutritionInformation ?: "",
        r.rating ?: 0F,
        userRating,
        r.servings ?: 0,
        "",
        "",
        detailsLoaded,
        favorite
    ) {
        // Compose ingredients and instructions into strings to display
        ingredients = if (r.ingredients != null) {
            // Structured ingredients take precedence over the flat ingredientString; if both are
            // null the field stays empty.
            composeIngredientsString(r.ingredients)
        } else r.ingredientString ?: ""
        instructions = if (r.recipeSteps != null) {
            // Without recipeSteps the instructions stay empty.
            composeInstructionsString(r.recipeSteps)
        } else ""
    }

    private fun composeIngredientsString(ingredients: List<RemoteIngredient>): String {
        val s = StringBuilder()
        ingredients.forEach {
            // Quantity and unit are joined with no space, e.g. quantity "2", unit "cups" and item
            // "flour" give "2cups flour".
            s.append("${it.quantity}${it.unit} ${it.item}")
            s.append("<br><br>")
        }
        // Strip the trailing separator
        if (s.isNotEmpty()) s.delete(s.length - 8, s.length)
        // The 8 deleted characters are exactly one "<br><br>", so items A and B end as
        // "A<br><br>B". An empty list skips the delete and yields "".
        return s.toString()
    }

    private fun composeInstructionsString(instructions: List<RemoteInstruction>): String {
        val s = StringBuilder()
        // Steps are ordered and numbered by their own sequence value, not list order, so sequences
        // 2 then 1 produce "1. …<br><br>2. …".
        instructions.sortedBy { it.sequence }.forEach {
            s.append("${it.sequence}. ${it.description}")
            s.append("<br><br>")
        }
        // Strip the trailing separator
        if (s.isNotEmpty()) s.delete(s.length - 8, s.length)
        return s.toString()
    }
}
