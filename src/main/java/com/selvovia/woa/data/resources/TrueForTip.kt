/*
 * Returns true for any Tip, whatever it holds, as a constant Rx function.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.resources.tips.Tip

import io.reactivex.functions.Function

object TrueForTip : Function<Tip, Boolean> {
    override fun apply(it: Tip): Boolean = true
}
