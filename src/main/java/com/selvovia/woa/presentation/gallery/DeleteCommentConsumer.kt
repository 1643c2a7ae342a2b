/*
 * Takes a Unit result and deliberately does nothing with it.
 */
package com.selvovia.woa.presentation.gallery

import io.reactivex.functions.Consumer

internal object DeleteCommentConsumer : Consumer<Unit> {

    override fun accept(unit: Unit?) {
    }
}
