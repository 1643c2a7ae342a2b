/*
 * An RxJava predicate that keeps only Promotion values whose hasStarted flag is true.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.promotion.Promotion

internal object StartedPromotionPredicate : io.reactivex.functions.Predicate<Promotion> {
    override fun test(t: Promotion): Boolean {
        return t.hasStarted
    }
}
