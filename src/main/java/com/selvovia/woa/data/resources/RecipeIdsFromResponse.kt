/*
 * Pulls the id of each RemoteRecipe in a DataResponse's data list, keeping their order, so
 * duplicates stay and an empty list yields no ids.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe

import io.reactivex.functions.Function

object RecipeIdsFromResponse : Function<DataResponse<RemoteRecipe>, List<Long>> {
    override fun apply(it: DataResponse<RemoteRecipe>): List<Long> {
        return it.data.map { it.id }
    }
}
