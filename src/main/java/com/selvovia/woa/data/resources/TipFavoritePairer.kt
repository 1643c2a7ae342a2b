/*
 * Pairs every Tip passed in with the same favorite flag, fixed when the pairer is built.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.functions.Function

class TipFavoritePairer(private val favorite: Boolean) : Function<Tip, Pair<Tip, Boolean>> {
    override fun apply(t: Tip): Pair<Tip, Boolean> {
        return Pair(t, favorite)
    }
}
