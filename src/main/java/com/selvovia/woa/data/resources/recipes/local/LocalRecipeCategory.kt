package com.selvovia.woa.data.resources.recipes.local

import androidx.room.Entity
import androidx.room.Ignore
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipeCategory

/**
 * The key is recipeId and category (categoryType may be null), so one recipe can hold several
 * rows, one per category.
 */
@Entity(tableName = "environment_health_categories", primaryKeys = ["recipeId", "category"])
data class LocalRecipeCategory(
    val recipeId: Long,
    val categoryType: String?,
    val category: String
) {
    @Ignore
    constructor(r: RemoteRecipeCategory) : this(
        r.recipeId,
        r.categoryType,
        r.category
    )
}
