/*
 * Copies each Tip, setting favorite to true only when its id is in the given id list and to false
 * otherwise.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.functions.Function

class FavoriteTipsMapper(private val favoriteTips: List<Long>) : Function<List<Tip>, List<Tip>> {
    override fun apply(it: List<Tip>): List<Tip> = it.map { tip ->
        tip.copy(favorite = tip.id in favoriteTips)
    }
}
